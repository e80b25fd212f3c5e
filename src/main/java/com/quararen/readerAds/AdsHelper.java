package com.quararen.readerAds;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Base of the ad helpers: the ad code to load, a loader, the caller's handler, and the page's
 * lifecycle, which the helper follows (its ON_RESUME / ON_DESTROY methods).
 */
public abstract class AdsHelper implements LifecycleObserver {
    protected final String code;
    protected final TTAdNative adNative;
    protected final OnLoadAdSimpleHandler handler;

    public AdsHelper(Context context, Lifecycle lifecycle, String code, boolean isDownLoadAppTip, OnLoadAdSimpleHandler handler) {
        this.code = code;
        this.handler = handler;
        this.adNative = TTAdSdk.getAdManager().createAdNative(context);
        lifecycle.addObserver(this);
    }

    public String getCodeId() {
        return code;
    }

    /** Load and ad events; a page overrides the ones it acts on. */
    public interface OnLoadAdSimpleHandler {
        default void onAdClick() {
        }

        default void onAdClose() {
        }

        default void onAdError() {
        }

        default void onAdLoaded() {
        }

        default void onAdShow() {
        }

        default void onCloseAd() {
        }

        default void onLoadCancel() {
        }

        default void onLoadFail() {
        }

        default void onLoadFailed(int code) {
        }

        default void onLoadFinish() {
        }

        default void onLoadStart() {
        }

        default void onLoadSuccess() {
        }
    }
}
