// Stands in for the Tencent IM SDK (com.tencent.imsdk): one element of an IM message.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
