// Stands in for Tencent LiteAV's TXLivePlayer (not served): a plain player that decodes nothing; it
// reports play begin (2004) on the main thread after startPlay with an address, and nothing after stopPlay.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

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
        if (TextUtils.isEmpty(url)) return -1;
        playing = true;
        handler.post(() -> {
            if (playing && listener != null) listener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, new Bundle());
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }
}
