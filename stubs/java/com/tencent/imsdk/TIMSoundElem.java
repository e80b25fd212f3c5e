// Stands in for the Tencent IM SDK (com.tencent.imsdk): a voice element (a recorded file and its length).
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    private String path = "";
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
