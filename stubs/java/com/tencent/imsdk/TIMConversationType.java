// Stands in for the Tencent IM SDK (com.tencent.imsdk): the kinds of conversation.
package com.tencent.imsdk;

/**
 * The SDK's enum also has Invalid and System; only these two kinds exist here.
 */
public enum TIMConversationType {
    C2C, Group
}
