// Stands in for the Tencent IM SDK (com.tencent.imsdk): hands out the conversations of this process.
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Map<String, TIMConversation> conversations = new HashMap<>();

    public static TIMManager getInstance() {
        return INSTANCE;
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
