// Stands in for the Tencent IM SDK (com.tencent.imsdk): an element carrying the app's own data.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    /**
     * Only the data bytes are kept here, while the SDK's custom element also carries desc and ext.
     */
    private byte[] data = new byte[0];

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
