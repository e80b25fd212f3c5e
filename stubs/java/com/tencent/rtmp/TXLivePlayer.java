// Stands in for Tencent LiteAV's TXLivePlayer (not served): a plain player that decodes nothing; it
// reports play begin (2004) on the main thread after startPlay with an http(s) address, then reads the
// stream at that address and reports play end (2006) when the stream ends, or the disconnect (-2301)
// when it cannot be read; nothing after stopPlay.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TXLivePlayer {
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_PLAY_END = 2006;
    private static final int PLAY_ERR_NET_DISCONNECT = -2301;
    /** A live stream stays open as long as the live runs, so reads never time out. */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    /** The stream being played; null when stopped. */
    private Call stream;

    public TXLivePlayer(Context context) {
    }

    /**
     * Pause, resume, setMute, setPlayerView and setRenderMode do nothing here, as no picture or
     * sound is ever made.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void setMute(boolean mute) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setRenderMode(int mode) {
    }

    public int startPlay(String url, int type) {
        // HttpUrl.parse gives null for rtmp addresses, so an rtmp url returns -1 here although
        // LiteAV plays rtmp; the type argument is never read.
        HttpUrl address = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (address == null) return -1;
        stopPlay(false);
        Call call = CLIENT.newCall(new Request.Builder().url(address).build());
        stream = call;
        // Begin is reported before the request is even sent, where LiteAV reports it once playback
        // starts.
        report(call, PLAY_EVT_PLAY_BEGIN);
        Thread reader = new Thread(() -> report(call, readToEnd(call) ? PLAY_EVT_PLAY_END : PLAY_ERR_NET_DISCONNECT));
        reader.setDaemon(true);
        reader.start();
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        if (stream != null) stream.cancel();
        stream = null;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    /** Whether the stream ran to its end (false when it could not be opened or broke off). */
    private static boolean readToEnd(Call call) {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) return false;
            InputStream in = response.body().byteStream();
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void report(Call call, int event) {
        handler.post(() -> {
            if (stream == call && listener != null) listener.onPlayEvent(event, new Bundle());
        });
    }
}
