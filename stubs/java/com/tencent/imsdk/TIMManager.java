// Stands in for the Tencent IM SDK (com.tencent.imsdk): signs a user in and out within this process,
// hands out the conversations of this process and tells the message listeners of what the IM server
// pushes to the signed-in user.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private final Set<TIMMessageListener> messageListeners = new CopyOnWriteArraySet<>();
    /** The signed-in user; empty while signed out. */
    String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** A user with a signature is signed in; the answer comes later, on the main thread. */
    public void login(String identifier, String userSig, TIMCallBack callback) {
        // Any non-empty signature signs in whatever identifier is given, and no earlier init call
        // is needed; the SDK checks the signature with its server after init.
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
        // Sign-out takes effect at once and the callback runs before logout returns, where the SDK
        // answers asynchronously.
        loginUser = "";
        if (callback != null) callback.onSuccess();
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    /**
     * Not an SDK member: stands in for the IM server pushing what sender's client (or the app's server)
     * sent to receiver. On the main thread, a message to the signed-in user is kept in the one-to-one
     * conversation with sender and handed to the message listeners; one to anybody else is not this
     * device's.
     */
    public void pushMessage(String sender, String receiver, TIMMessage msg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!receiver.equals(loginUser)) return;
            TIMConversation conversation = getConversation(TIMConversationType.C2C, sender);
            msg.conversation = conversation;
            msg.self = false;
            msg.status = TIMMessageStatus.SendSucc;
            conversation.messages.add(msg);
            for (TIMMessageListener listener : messageListeners) listener.onNewMessages(Collections.singletonList(msg));
        });
    }

    public synchronized List<TIMConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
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
