// Stands in for the Tencent IM SDK (com.tencent.imsdk): is told of the messages the IM receives.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** New messages, on the main thread; true when this listener has handled them. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
