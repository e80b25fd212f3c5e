// Stands in for the LiteAV SDK's TXLiveBase: keeps the licence address and key it is given.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        // The licence is only stored; none is fetched or checked, unlike LiteAV, and the context
        // is ignored.
        licenceUrl = url;
        licenceKey = key;
    }
}
