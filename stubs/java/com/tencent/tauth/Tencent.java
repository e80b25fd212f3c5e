// Stands in for the QQ open SDK (com.tencent.tauth.Tencent): sign-in reports this device's QQ account; a share
// (to QQ or QZone) is accepted and reported complete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private static boolean permissionGranted = false;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** The SDK works only after the user has agreed to the privacy terms. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public void logout(Context context) {
        prefs().edit().remove("access_token").apply();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        // The params and activity are ignored and QQ is never opened, so a share can't be
        // cancelled.
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null));
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        if (!permissionGranted) {
            listener.onError("permission not granted");
            return -1;
        }
        SharedPreferences sp = prefs();
        String openId = sp.getString("openid", null);
        if (openId == null) {
            // The openid is random uppercase hex kept per appId in this app's preferences, and
            // each login makes a new token, where QQ issues both from the user's real account.
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString("openid", openId).apply();
        }
        sp.edit().putString("access_token", UUID.randomUUID().toString()).apply();
        final JSONObject user = new JSONObject();
        try {
            user.put("openid", openId);
            user.put("access_token", sp.getString("access_token", ""));
            user.put("nickname", "QQ用户" + openId.substring(0, 4));
            user.put("figureurl_qq_2", "");
            user.put("gender", "");
        } catch (JSONException e) {
            listener.onError(e.getMessage());
            return -1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(user);
            }
        });
        return 0;
    }

    /** Answers arrive directly in this stand-in, so there is never a pending result to take. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("qq_signin_standin_" + appId, Context.MODE_PRIVATE);
    }
}
