// Stands in for the Tencent IM SDK (com.tencent.imsdk): one message of a conversation.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    TIMConversation conversation;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    /** False for a message received from the peer. */
    boolean self = true;

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isSelf() {
        return self;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public void addElement(TIMElem elem) {
        elems.add(elem);
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    /** Deletes the message from its conversation's local store; false when it is in none. */
    public boolean remove() {
        return conversation != null && conversation.messages.remove(this);
    }
}
