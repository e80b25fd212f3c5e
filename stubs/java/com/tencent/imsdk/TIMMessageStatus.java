// Stands in for the Tencent IM SDK (com.tencent.imsdk): where a message's sending stands.
package com.tencent.imsdk;

/**
 * The SDK's enum also has later states such as HasDeleted; only the three sending states exist
 * here.
 */
public enum TIMMessageStatus {
    Sending, SendSucc, SendFail
}
