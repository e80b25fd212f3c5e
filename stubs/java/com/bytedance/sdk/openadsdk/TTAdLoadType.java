// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): no ad network; how an ad is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    /**
     * Only PRELOAD here; the Pangle SDK's enum also has UNKNOWN and LOAD.
     */
    PRELOAD
}
