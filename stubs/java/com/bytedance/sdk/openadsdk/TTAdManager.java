// Stands in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
