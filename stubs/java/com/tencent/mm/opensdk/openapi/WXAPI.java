// Stands in for the WeChat open SDK's sign-in (auth request and user info): reports this device's WeChat account;
// a share (to a chat or to moments) is accepted and reported as sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class WXAPI {

    public interface AuthCallback {
        void onUser(JSONObject user);

        void onError(String msg);

        void onCancel();
    }

    public interface ShareCallback {
        void onShared();
    }

    private final Context context;

    public WXAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sends a link card to a chat (or to moments when toTimeline) and answers on the main thread. */
    public void share(String title, String url, boolean toTimeline, final ShareCallback callback) {
        // The title, url and toTimeline are ignored and WeChat is never opened, so a share can't
        // be cancelled or fail.
        new Handler(Looper.getMainLooper()).post(callback::onShared);
    }

    /** Signs in the device's account (made on first use) and answers on the main thread. */
    public void auth(final AuthCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("wechat_signin_standin", Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        if (openId == null) {
            // The openid and unionid are random hex kept in this app's preferences, so clearing
            // app data makes a new account, where WeChat ties them to the user's real account.
            openId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("openid", openId)
                    .putString("unionid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        final JSONObject user = new JSONObject();
        try {
            user.put("openid", openId);
            user.put("unionid", sp.getString("unionid", ""));
            user.put("nickname", "微信用户" + openId.substring(0, 4));
            user.put("headimgurl", "");
            user.put("sex", 0);
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onUser(user);
            }
        });
    }
}
