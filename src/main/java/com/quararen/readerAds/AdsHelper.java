/*
 * Gives each ad helper what they all share: a loader made by the ad SDK's manager for the given
 * context, the slot code, the isDownLoadAppTip flag and the page's handler. The constructor
 * registers the helper as an observer of the page's lifecycle, so subclasses can react to
 * lifecycle events through it.
 */
package com.quararen.readerAds;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Base of the ad helpers: one ad code (slot id), the ad loader, and the page's handler; the helper
 * follows the page's lifecycle.
 */
public abstract class AdsHelper implements LifecycleObserver {
    protected final String code;
    protected final boolean isDownLoadAppTip;
    protected final OnLoadAdSimpleHandler handler;
    protected final TTAdNative adNative;

    /**
     * What a page hears about its ads; it overrides what it needs. A loaded ad is shown with its
     * close mark; a load that succeeded or failed has finished.
     */
    public interface OnLoadAdSimpleHandler {
        default void onAdClick() {
        }

        default void onAdClose() {
        }

        /**
         * Chains the defaults: a loaded ad counts as a success (which also finishes the load),
         * then as shown, then reaches onCloseAd. Overriding one step leaves the others running.
         */
        default void onAdLoaded() {
            onLoadSuccess();
            onAdShow();
            onCloseAd();
        }

        default void onAdShow() {
        }

        default void onCloseAd() {
        }

        default void onLoadCancel() {
        }

        /**
         * A failure also ends in onLoadFinish, so a page that overrides only onLoadFinish hears
         * both success and failure; onLoadCancel does not reach it.
         */
        default void onLoadFailed(int code) {
            onLoadFinish();
        }

        default void onLoadFinish() {
        }

        default void onLoadStart() {
        }

        default void onLoadSuccess() {
            onLoadFinish();
        }
    }

    public AdsHelper(Context context, Lifecycle lifecycle, String code, boolean isDownLoadAppTip, OnLoadAdSimpleHandler handler) {
        this.code = code;
        this.isDownLoadAppTip = isDownLoadAppTip;
        this.handler = handler;
        this.adNative = TTAdSdk.getAdManager().createAdNative(context);
        // addObserver brings the helper up to the lifecycle's current state at once, before any
        // subclass constructor body has run.
        lifecycle.addObserver(this);
    }

    public String getCodeId() {
        return code;
    }
}
