/*
 * Loads native express feed ads through the TTAdSdk ad manager and passes each rendered ad's view
 * to a caller callback. It keeps the loaded ads so they can be re-rendered on resume and destroyed
 * on teardown. loadOneAd stores the size and callbacks, requests ads, and for each ad sets
 * listeners, keeps it in adList and renders it. A dislike removes and destroys that ad, and the
 * loading flag stops startLoad from overlapping requests. startLoad reuses the stored size and
 * callbacks, so loadOneAd must run first.
 */
package com.quararen.readerAds.news_feed

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.quararen.readerAds.AdsHelper

class NewsFeedHelper(
    var context: Context,
    lifecycle: Lifecycle,
    code: String,
    isDownLoadAppTip: Boolean = true,
    val handler: AdsHelper.OnLoadAdSimpleHandler? = null
) :
    AdsHelper(context, lifecycle, code, isDownLoadAppTip, handler) {


    /**
     * Number of ads requested per load; each loadOneAd call overwrites it.
     */
    private var adCount = 1

    /**
     * Set only by startLoad, and cleared by a load error, an empty result or any ad's render
     * result; a direct loadOneAd call neither checks nor sets it.
     */
    private var loading = false

    /**
     * Kept from the last loadOneAd call so startLoad can repeat the request; reading these before
     * that call throws because they are lateinit.
     */
    private lateinit var sizeDp: Array<Float>
    private lateinit var handlerData: (view: View?) -> Unit
    private lateinit var handleDislike: (view: View?) -> Unit

    private val adList: ArrayList<TTNativeExpressAd> by lazy {
        ArrayList()
    }

    /**
     * Created from context on first use and reused for every later request.
     */
    private val mTTAdNative: TTAdNative by lazy {
        TTAdSdk.getAdManager().createAdNative(this.context)
    }

    private var lastResumeTime: Long? = null

    /** Ads whose view has gone to handlerData: a later render refreshes the view in place. */
    private val handedAds = HashSet<TTNativeExpressAd>()

    /**
     * When the caller gives only a width, the height passed to setExpressViewAcceptedSize is 0.
     */
    fun buildAdSlot(width: Float, height: Float, adCount: Int): AdSlot {
        return AdSlot.Builder() //设置信息流ID
            .setCodeId(getCodeId())
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(width, height)
            .setAdCount(adCount)
            .setAdLoadType(TTAdLoadType.PRELOAD).build()
    }

    /**
     * 加载 一条广告
     */
    fun loadOneAd(
        sizeDp: Array<Float>, activity: Activity,
        handlerData: ((view: View?) -> Unit),
        handleDislike: ((view: View?) -> Unit),
        adCount: Int = 1
    ) {
        this.adCount = adCount
        this.sizeDp = sizeDp
        this.handlerData = handlerData
        this.handleDislike = handleDislike

        // A one-element array such as [300f] gives a 300 x 0 slot; an empty array fails at
        // sizeDp[0].
        val adSlot: AdSlot = if (sizeDp.size > 1) {
            buildAdSlot(sizeDp[0], sizeDp[1], this.adCount)
        } else {
            buildAdSlot(sizeDp[0], 0f, this.adCount)
        }
        mTTAdNative.loadNativeExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    Log.e("NewsFeedHelper", "loadListAd failed - " + code + " -" + message)
                    handler?.onLoadFailed(code)
                    loading = false
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                    // Success is reported even for an empty list, which reaches handlerData as
                    // null so the caller can tell that no ad arrived.
                    handler?.onLoadSuccess()
                    if (ads.isEmpty()) {
                        handlerData(null)
                        loading = false
                        return
                    }
                    ads.forEach { ad ->
                        //设置广告互动监听回调
                        ad.setExpressInteractionListener(object :
                            TTNativeExpressAd.ExpressAdInteractionListener {
                            override fun onAdClicked(view: View?, type: Int) {
                            }

                            override fun onAdShow(view: View?, type: Int) {
                            }

                            override fun onRenderFail(
                                view: View?,
                                msg: String?,
                                code: Int
                            ) {
                                loading = false
                            }

                            override fun onRenderSuccess(
                                view: View?,
                                width: Float,
                                height: Float
                            ) {
                                // Any ad's render result clears loading, so with several ads the
                                // first to finish allows the next startLoad.
                                loading = false
                                Log.e("HAOPAI", "onRenderSuccess")
                                // add returns false for an ad already handed over, so onResume
                                // re-renders refresh the existing view without calling handlerData
                                // again.
                                if (handedAds.add(ad)) handlerData(view)
                            }
                        })
                        // Kept so onResume can re-render the ad and onDestroy can release it.
                        adList.add(ad)
                        ad.render() // 调用render开始渲染广告
                        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                            override fun onShow() {
                            }

                            override fun onSelected(
                                position: Int,
                                s: String?,
                                b: Boolean
                            ) {
                                val view = ad.expressAdView
                                // A disliked ad is done with: it leaves the kept ads, so a resume
                                // renders it no more, and is released here instead of on destroy.
                                adList.remove(ad)
                                handedAds.remove(ad)
                                handleDislike(view)
                                ad.destroy()
                            }

                            override fun onCancel() {
                            }
                        })
                    }
                }
            })
    }

    fun startLoad(activity: Activity){
        if(loading) return
        loading = true
        // Requests with the default count of one, not the adCount of the earlier call.
        loadOneAd(sizeDp,activity,handlerData,handleDislike)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Disliked ads were already removed and destroyed in onSelected, so each ad is destroyed
        // at most once.
        adList.forEach {
            it.destroy()
        }
        adList.clear()
        handedAds.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // The first resume only records the time. After that, every loaded ad that was not disliked
        // is re-rendered in place when at least 10000 ms have passed since the previous resume,
        // e.g. resumes 12 s apart.
        lastResumeTime?.apply {
            if (System.currentTimeMillis() - this >= 10000) {
                // runCatching keeps an exception from render out of the lifecycle callback, but
                // ads after the failing one are skipped for this resume.
                runCatching {
                    for(ad in adList){
                        ad.render()
                    }
                }
            }
        }
        // Stored on every resume, so the gap is always measured from the previous resume, whether
        // or not that resume re-rendered.
        lastResumeTime = System.currentTimeMillis()
    }
}
