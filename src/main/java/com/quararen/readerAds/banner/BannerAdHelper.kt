/*
 * Loads one express banner ad through the ByteDance open ad SDK and either hands its view to a
 * caller or puts it into a container. The ad is torn down when the user dislikes it, on
 * ON_DESTROY, or when the screen resumes after a long gap. Both load paths derive height from
 * width and ratio, build the same preload slot, keep only the first returned ad in a weak
 * reference, set its slide interval and dislike callback, and then render it. onResume compares
 * the current time with the previous resume and asks the owner to load again through
 * refreshCallback.
 */
package com.quararen.readerAds.banner

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper
import java.lang.ref.WeakReference

class BannerAdHelper : AdsHelper {
    /**
     * 轮播间隔
     */
    var slideTime: Int

    /**
     * The reference is weak, so the helper does not keep the ad alive; onResume uses get()
     * returning null to mean that no ad is present.
     */
    var adReference: WeakReference<TTNativeExpressAd>? = null

    /**
     * Null until the first ON_RESUME, which is how onResume tells a first resume from a later one.
     */
    var lastResumeTime: Long? = null
    /**
     * 刷新广告回调
     */
    var refreshCallback: (() -> Unit)? = null

    var context: Context
    constructor(
        context: Context,
        slideTime: Int,
        lifecycle: Lifecycle,
        code: String,
        isDownLoadAppTip: Boolean = true,
        handler: AdsHelper.OnLoadAdSimpleHandler? = null
    ) : super(context, lifecycle, code, isDownLoadAppTip, handler) {
        this.context = context
        this.slideTime = slideTime;
    }


    /**
     * Requests exactly one ad sized in dp, using the helper's code as the slot id.
     */
    fun createAdSlot(widthDp: Float, heightDp: Float): AdSlot {
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(widthDp, heightDp)
            .setAdCount(1)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
        return adSlot

    }

    /**
     * 加载Banner广告
     * @param widthDp 宽度
     * @param sizeRatio 宽高比 2/1 为2.0
     * @param onAdDislikeItemSelected 用户选择不喜欢该广告时回调
     * @param handlerAdView 获得广告View的回调 需要在回调里添加view至可视界面 不添加则不会显示广告
     */
    fun loadBannerAd(
        widthDp: Float,
        sizeRatio: Double/*宽高比 2/1 为2.0*/,
        handlerAdView: (bannerView: View) -> Unit,
        onAdDislikeItemSelected: () -> Unit,
        activity: Activity
    ) {
        // Example: widthDp 360 and sizeRatio 2.0 give heightDP 180.0; the Double result is
        // narrowed to Float for the slot.
        val heightDP = widthDp / sizeRatio
        Log.i("loadBannerAd", "widthDp=$widthDp, heightDp=$heightDP")
        val adSlot = createAdSlot(widthDp, heightDP.toFloat())
        adNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(errCode: Int, errTip: String?) {
                Log.e("BannerAdHelper-->", "loadBannerExpressAd error: $errCode-${errTip}")
                handler?.onLoadFailed(errCode)
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                // onAdLoaded is reported before the empty-list check, so the handler hears success
                // even when no ad came back.
                handler?.onAdLoaded()
                if (ads == null || ads.size < 1) {
                    return
                }
                // Any ads after the first are ignored.
                ads[0].let { ad ->
                    adReference = WeakReference<TTNativeExpressAd>(ad)
                    ad.setSlideIntervalTime(slideTime)
                    // The view is handed out before render() and only appears if the caller
                    // attaches it.
                    handlerAdView.invoke(ad.expressAdView)
                    ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                        override fun onSelected(
                            position: Int,
                            value: String?,
                            enforce: Boolean
                        ) {
                            onAdDislikeItemSelected.invoke()
                            // If the ad was already collected, get() returns null and nothing is
                            // destroyed.
                            adReference?.get()?.destroy()
                            adReference?.clear()
                        }

                        override fun onCancel() {
                        }

                        override fun onShow() {
                        }

                    })
                    ad.render()
                }
            }
        })
    }

    /**
     * 加载Banner广告至容器
     * @param widthDp 宽度
     * @param sizeRatio 宽高比 2/1 为2.0
     * @param bannerContainer 广告容器
     */
    fun loadBannerAdToContainer(
        widthDp: Float,
        sizeRatio: Double/*宽高比 2/1 为2.0*/,
        bannerContainer: ViewGroup,
        activity: Activity
    ) {
        val heightDP = widthDp / sizeRatio
        Log.i("loadBannerAd", "widthDp=$widthDp, heightDp=$heightDP")
        val adSlot = createAdSlot(widthDp, heightDP.toFloat())
        // Any old ad disappears as soon as a new request starts.
        bannerContainer.removeAllViews()
        adNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(errCode: Int, errTip: String?) {
                Log.e("BannerAdHelper", "loadBannerExpressAd error: $errCode-${errTip}")
                handler?.onLoadFailed(errCode)
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                handler?.onAdLoaded()
                if (ads == null || ads.size < 1) {
                    return
                }
                ads[0].let { ad ->
                    adReference = WeakReference<TTNativeExpressAd>(ad)
                    ad.setSlideIntervalTime(slideTime)
                    // Cleared again so that only the new ad's view is left, even if views were
                    // added while the request was pending.
                    bannerContainer.removeAllViews()
                    bannerContainer.addView(ad.expressAdView)
                    ad.setDislikeCallback(activity, createDislikeCallback(bannerContainer))
                    ad.render()
                }
            }
        })
    }

    /**
     * A dislike in the container path removes every child of the container, then destroys the ad
     * and drops the reference.
     */
    fun createDislikeCallback(container: ViewGroup): TTAdDislike.DislikeInteractionCallback {
        return object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                container.removeAllViews()
                adReference?.get()?.destroy()
                adReference?.clear()
            }

            override fun onCancel() {
            }

            override fun onShow() {
            }

        }
    }



    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // With an ad alive, resuming 25 s after the previous resume (25000 > 20000 ms) destroys it
        // and calls refreshCallback, while resuming after 10 s does nothing. With no ad, every
        // resume after the first calls refreshCallback.
        if (adReference?.get() != null) {
            if (lastResumeTime != null) {
                val curMill = System.currentTimeMillis()
                // 距上次恢复超过20秒则销毁当前广告并回调刷新
                if (curMill - lastResumeTime!! > 20000) {
                    adReference!!.get()?.destroy()
                    refreshCallback?.invoke()
                }
            }
        } else {
            if (lastResumeTime != null)
                refreshCallback?.invoke()
        }
        // Updated on every resume, so the 20 s window is measured from the previous resume and not
        // from when the ad loaded.
        lastResumeTime = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Destroys the ad if it is still reachable, then drops the reference so later checks see
        // no ad.
        adReference?.get()?.destroy()
        adReference?.clear()
    }

}
