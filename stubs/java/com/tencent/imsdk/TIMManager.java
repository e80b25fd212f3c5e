// Stands in for the Tencent IM SDK (com.tencent.imsdk): signs a user in and out within this process and
// hands out the conversations of this process.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    /** The signed-in user; empty while signed out. */
    String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** A user with a signature is signed in; the answer comes later, on the main thread. */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userSig == null || userSig.isEmpty()) callback.onError(6206, "用户签名无效");
            else {
                loginUser = identifier;
                callback.onSuccess();
            }
        });
    }

    /** Signs the user out; sends are refused until the next login. */
    public void logout(TIMCallBack callback) {
        loginUser = "";
        if (callback != null) callback.onSuccess();
    }

    public synchronized java.util.List<TIMConversation> getConversationList() {
        return new java.util.ArrayList<>(conversations.values());
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + ":" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }
}
