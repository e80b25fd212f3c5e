// Stands in for Tencent LiteAV's TXCloudVideoView (not served): the view a live player draws into;
// it decodes nothing, so it shows as a plain solid dark placeholder.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF333333);
    }
}
