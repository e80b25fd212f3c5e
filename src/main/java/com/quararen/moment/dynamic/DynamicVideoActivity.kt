/*
 * Shows one moment as a full-screen video page. Route extras supply the moment and a flag.
 * setViewData fills the avatar, name, text and like state from the moment, and plays its video
 * through mVideoPlayer with the layout's SmallVideoCtroller attached. The activity handles clicks
 * on back, like and avatar: liking changes only the shown count and selection, and the avatar
 * opens a user home page by uid.
 */
package com.quararen.moment.dynamic

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.StatusBarUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.videolsit.SmallVideoCtroller
import kotlinx.android.synthetic.main.activity_dynamic_video.*

import kotlin.jvm.JvmField

@Route(path = "/Moment/DynamicVideoActivity")
class DynamicVideoActivity : BaseActivity<DynamicVm>(), View.OnClickListener {

    /**
     * Kept so that a controller from an earlier setViewData call can be detached and registered
     * with false before the layout's controller replaces it.
     */
    private var videoController: SmallVideoCtroller? = null

    /**
     * Every later use dereferences this with !!, so it must be set by injection before setViewData
     * reads it.
     */
    @Autowired(name = "DynamicItem", required = true)
    @JvmField
    var dynamicItem: MomentModel? = null

    @Autowired(name = "isFake", required = true)
    @JvmField
    var fakeFlag: String = ""

    override fun requestLayoutId(): Int {
        return R.layout.activity_dynamic_video
    }

    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run before anything reads dynamicItem or fakeFlag, since it fills both from the
        // route extras.
        ARouter.getInstance().inject(this)
        lifecycle.addObserver(mVideoPlayer)
        StatusBarUtil.setTransparent(this)
        if (OsInfoUtil.hasNavigationBar()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        window.setBackgroundDrawable(null)
        ivHead.loadImage(dynamicItem!!.avatar, RequestOptions().placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small))
        ivHead.setOnClickListener(this)
        videoController?.detach()
        if (videoController != null) {
            mVideoPlayer.registerPlayerStatusListener(videoController!!, false)
        }

        videoController = findViewById<SmallVideoCtroller>(R.id.smallVideoController)
        smallVideoController.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When neither isPlaying() nor isPaused() holds, a tap does nothing.
                if (mVideoPlayer.isPlaying()) {
                    mVideoPlayer.pause()
                } else if (mVideoPlayer.isPaused()) {
                    mVideoPlayer.resume()
                }
            }
        })
        if (videoController != null) {

            // The new controller is registered with true and then attached, the reverse of the
            // detach and false registration done above for any earlier controller.
            mVideoPlayer.registerPlayerStatusListener(videoController!!, true)
            videoController?.attach(mVideoPlayer)


            // With an empty video_path no URI is passed to the player and startPlay() is not called.
            if (dynamicItem!!.video_path.length > 0) {
                val videoUri = Uri.parse(dynamicItem!!.video_path)
                mVideoPlayer.setUp(videoUri, null, false)
                mVideoPlayer.startPlay()
            }

        }
        llLike.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        tvName.text = dynamicItem!!.nickname
        tvVideoContent.text = dynamicItem!!.content
        tvLikeCount.text = dynamicItem!!.like_num.toString()
        tvLike.isSelected = dynamicItem!!.isIs_like
    }


    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.llLike -> {
                // The count is read back from the displayed text, not from dynamicItem: with 12
                // shown and the like selected, a tap shows 11 and deselects it.
                if (tvLike.isSelected) {
                    tvLikeCount.text = (tvLikeCount.text.toString().toInt() - 1).toString()
                } else {
                    tvLikeCount.text = (tvLikeCount.text.toString().toInt() + 1).toString()
                }
                tvLike.isSelected = !tvLike.isSelected
            }
            R.id.ivHead -> {
                // Avatar taps are ignored only when fakeFlag is not "0" and uid is 0; fakeFlag "1"
                // with uid 0 returns here, while fakeFlag "0" navigates even for uid 0.
                if (fakeFlag != "0" && dynamicItem!!.uid.toInt() == 0) {
                    return
                }

                PRouter.navigate(
                    this, ARouter.getInstance()
                        .build("/userCenter/userHome")
                        .withInt("uid", dynamicItem!!.uid.toInt())
                )
            }
        }
    }
}
