// Stands in for the Tencent IM SDK (com.tencent.imsdk): the kinds of message element.
package com.tencent.imsdk;

/**
 * The SDK has more kinds, such as Image, File and Face; only these four exist here.
 */
public enum TIMElemType {
    Text, Sound, Custom, GroupSystem
}
