/*
 * Shows one moment full-screen, opened through ARouter with a MomentModel and an isFake flag
 * injected into its fields. setViewData must inject first, because every later step dereferences
 * DynamicItem with !!. It then sets up the window and fills the avatar, cover, name, text and like
 * state. onClick handles going back, liking and opening the author's profile. When isFake is "1",
 * likes only change the shown counter; otherwise they go through the view model's likeMoment.
 */
package com.quararen.moment.dynamic.baidu

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.prouter.PRouter
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.StatusBarUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentModel

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.activity_dynamic.*

@Route(path = "/Dynamic/DynamicImg")
class DynamicActivity : BaseActivity<DynamicVm>(), View.OnClickListener {
    // Required by ARouter, and read with !! everywhere, so the activity cannot run without it.
    @JvmField
    @Autowired(required = true)
    var DynamicItem: MomentModel? = null

    // Compared against "1" in the like handler and "0" in the avatar handler.
    @JvmField
    @Autowired(required = true)
    var isFake = ""

    override fun requestLayoutId(): Int = R.layout.activity_dynamic

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must come before any use of DynamicItem, since the fields stay unset until ARouter
        // injects them.
        ARouter.getInstance().inject(this)

        StatusBarUtil.setTransparent(this)
        if (OsInfoUtil.hasNavigationBar()) {
            // Only on devices that report a navigation bar is the translucent-navigation flag
            // removed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        window.setBackgroundDrawable(null)
        ivBack.setOnClickListener(this)
        ivHead.setOnClickListener(this)
        ivHead.loadImage(
            DynamicItem!!.avatar,
            RequestOptions()
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
        )
        // A non-empty video_path takes precedence and is given to the image loader as the cover
        // source. Only otherwise is the first entry of pic_path used; if both are empty, the cover
        // is left as the layout defines it.
        if (DynamicItem!!.video_path.isNotEmpty()) {
            ImageLoader.with(this).load(Uri.parse(DynamicItem!!.video_path).toString())
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle).into(ivDynamicCover)
        } else {
            if (DynamicItem!!.pic_path.isNotEmpty()) {
                ImageLoader.with(this).load(DynamicItem!!.pic_path[0])
                    .asBitmap(object : ImageLoadListener {
                        override fun onLoadSuccess(bitmap: Bitmap?) {
                            ivDynamicCover.setImageBitmap(bitmap)
                        }

                        // A failed load leaves the cover unchanged.
                        override fun onLoadFailed(e: Throwable?) {

                        }

                    })
            }
        }

        tvName.text = DynamicItem!!.nickname
        tvContent.text = DynamicItem!!.content
        llLike.setOnClickListener(this)
        // The initial count comes from the model; later like taps rewrite this text.
        tvLikeCount.text = DynamicItem!!.like_num.toString()
        tvLike.isSelected = DynamicItem!!.isIs_like
    }

    override fun observeLiveData() {

    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.ivBack -> {
                finish()

            }

            R.id.llLike -> {
                // A fake moment adjusts the shown number locally by parsing the label: 7 becomes 6
                // if already liked, or 8 if not. No request is made.
                if (isFake == "1") {
                    if (tvLike.isSelected) {
                        tvLikeCount.text = (tvLikeCount.text.toString().toInt() - 1).toString()
                    } else {
                        tvLikeCount.text = (tvLikeCount.text.toString().toInt() + 1).toString()
                    }
                } else {
                    // The callback replaces the label with the like count from the returned
                    // moment, tied to this activity through LifeCircleCall.
                    viewModel.likeMoment(DynamicItem!!, LifeCircleCall(this) {
                        tvLikeCount.text = it.moment.like_num.toString()
                    })
                }
                // Runs in both branches right away, so the heart flips before any server reply
                // arrives.
                tvLike.isSelected = !tvLike.isSelected

            }


            R.id.ivHead -> {
                // Navigation happens when isFake is "0" or the uid parses to a non-zero number.
                // For example, isFake "1" with uid "0" ignores the tap.
                if (isFake == "0" || DynamicItem!!.uid.toInt()!=0) {
                    PRouter.navigate(
                        this,
                        ARouter.getInstance().build("/userCenter/userHome")
                            .withInt("uid", DynamicItem!!.uid.toInt())
                    )
                }
            }
        }
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

}
