// Stands in for the Tencent IM SDK (com.tencent.imsdk): a conversation whose messages are kept in
// this process; a sent message is stored and reported sent, a send while signed out is refused and the
// message kept marked failed, as the IM keeps failed messages in the local history; a message the IM
// server pushes in from the peer is kept as received.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * The callback runs synchronously on the caller's thread, before sendMessage returns, where
     * the SDK answers later and asynchronously.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        msg.status = TIMMessageStatus.SendFail;
        if (peer == null || peer.isEmpty()) {
            callBack.onError(6014, "no peer");
            return;
        }
        if (!messages.contains(msg)) messages.add(msg);
        msg.conversation = this;
        if (TIMManager.getInstance().loginUser.isEmpty()) {
            callBack.onError(6014, "not logged in");
            return;
        }
        msg.status = TIMMessageStatus.SendSucc;
        callBack.onSuccess(msg);
    }

    /** Read state is not kept here: no message counts as unread. */
    public long getUnreadMessageNum() {
        return 0;
    }

    /** Up to count messages older than lastMsg (or the newest when null), oldest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        int end = lastMsg == null ? messages.size() : Math.max(messages.indexOf(lastMsg), 0);
        callBack.onSuccess(new ArrayList<>(messages.subList(Math.max(0, end - count), end)));
    }
}
