/*
 * Shows one moment as a full-screen video with the author's avatar, name, text and like count, and
 * lets the user pause, like or open the author's page. setViewData must inject the router fields
 * first, because every later step reads DynamicItem through !!. It then attaches the layout's
 * small-video controller to the player and starts playback when the moment has a video path.
 * Clicks on back, like and avatar all go through the one onClick dispatcher.
 */
package com.quararen.moment.dynamic.baidu

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.hapi.player.video.LifecycleVideoView
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.prouter.PRouter
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.StatusBarUtil
import com.quararen.widget.GlideImageView
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.videolsit.SmallVideoCtroller

@Route(path = "/Dynamic/DynamicVideo")
public class DynamicVideoActivity: BaseActivity<DynamicVm>(), View.OnClickListener {

    /**
     * Assigned from the layout in setViewData and attached to the player there so it receives
     * status callbacks; it is null until then.
     */
    private var videoController: SmallVideoCtroller? = null

    /**
     * Filled from the intent extra "DynamicItem" by inject; setViewData and onClick dereference it
     * with !!, so the activity throws if the extra is absent.
     */
    @JvmField
    @Autowired(required = true)
    var DynamicItem: MomentModel? = null

    /**
     * String extra "isFake"; it keeps its empty default when the intent carries no such extra, and
     * only the value "0" is tested, in the avatar click.
     */
    @JvmField
    @Autowired(required = true)
    var isFake = ""

    override fun requestLayoutId(): Int {
        return R.layout.activity_dynamic_video
    }

    override fun isToolBarEnable(): Boolean {
        return false;
    }

    override fun observeLiveData() {

    }

    override fun setViewData(state: Bundle?) {
        // Must come before any DynamicItem access below, since the fields stay null until
        // injected.
        ARouter.getInstance().inject(this);
        // Lets the player follow the activity's lifecycle events.
        lifecycle.addObserver(findViewById<LifecycleVideoView>(R.id.mVideoPlayer));
        StatusBarUtil.setTransparent(this);
        // Clears translucent navigation only on devices that report a navigation bar.
        if (OsInfoUtil.hasNavigationBar()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        window.setBackgroundDrawable(null)

        // The same drawable is used as the placeholder while loading and when loading fails.
        findViewById<GlideImageView>(R.id.ivHead).loadImage(DynamicItem!!.avatar,RequestOptions()
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small))
        findViewById<GlideImageView>(R.id.ivHead).setOnClickListener(this)


        if (videoController != null) {
            videoController!!.detach()
        }
        if (videoController != null) {
            findViewById<LifecycleVideoView>(R.id.mVideoPlayer).registerPlayerStatusListener(videoController!!, false)
        }

        videoController = findViewById(R.id.smallVideoController)
        // Tapping the controller toggles between pause and resume
        findViewById<SmallVideoCtroller>(R.id.smallVideoController).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (findViewById<LifecycleVideoView>(R.id.mVideoPlayer).isPlaying()) {
                    findViewById<LifecycleVideoView>(R.id.mVideoPlayer).pause()
                } else if (findViewById<LifecycleVideoView>(R.id.mVideoPlayer).isPaused()) {
                    findViewById<LifecycleVideoView>(R.id.mVideoPlayer).resume()
                }
            }
        })
        // Registers the controller for player status callbacks and attaches it, then starts
        // playback only when video_path is non-empty; an empty path leaves the player idle.
        if (videoController != null) {
            findViewById<LifecycleVideoView>(R.id.mVideoPlayer).registerPlayerStatusListener(videoController!!, true)
            videoController?.attach(findViewById<LifecycleVideoView>(R.id.mVideoPlayer))
            if (DynamicItem!!.video_path.isNotEmpty()) {
                val uri = Uri.parse(DynamicItem!!.video_path)
                findViewById<LifecycleVideoView>(R.id.mVideoPlayer).setUp(uri, null, false)
                findViewById<LifecycleVideoView>(R.id.mVideoPlayer).startPlay()
            }
        }

        findViewById<LinearLayout>(R.id.llLike).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvName).setText(DynamicItem!!.nickname)
        findViewById<TextView>(R.id.tvVideoContent).setText(DynamicItem!!.content)
        findViewById<TextView>(R.id.tvLikeCount).setText(DynamicItem!!.like_num.toString())
        // The selected state of tvLike stands for "already liked" and drives the toggle in
        // onClick.
        findViewById<TextView>(R.id.tvLike).setSelected(DynamicItem!!.isIs_like)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> finish()
            // Works from the displayed count, not from DynamicItem: with 12 shown and tvLike
            // selected, the count becomes 11 and tvLike is deselected. Only these two views
            // change; nothing is sent elsewhere here.
            R.id.llLike -> {

                if (findViewById<TextView>(R.id.tvLike).isSelected) {
                    findViewById<TextView>(R.id.tvLikeCount).setText((findViewById<TextView>(R.id.tvLikeCount).text.toString().toInt() - 1).toString())
                } else {
                    findViewById<TextView>(R.id.tvLikeCount).setText((findViewById<TextView>(R.id.tvLikeCount).text.toString().toInt() + 1).toString())
                }
                findViewById<TextView>(R.id.tvLike).setSelected(!findViewById<TextView>(R.id.tvLike).isSelected)
            }
            R.id.ivHead -> {
                // Opens the author's home page when isFake is "0" or the uid is nonzero; isFake
                // "1" with uid 0 does nothing. The uid is passed as an Int under the key "uid".
                if (isFake.equals("0") || DynamicItem!!.uid.toInt() != 0) {
                    PRouter.navigate(this@DynamicVideoActivity, ARouter.getInstance().build("/userCenter/userHome").withInt("uid",DynamicItem!!.uid.toInt()))
                }
            }
        }
    }

}
