/*
 * Shows the detail screen for one moment: avatar, name, text, cover image and like count, and
 * handles taps on like, avatar and back. setViewData first injects the routed extras into moment
 * and fakeFlag through ARouter, and every later line depends on that, since moment is read with !!
 * throughout. A non-empty video path supplies the cover; otherwise the first picture does. A like
 * on a fake moment changes only the shown count, while a real one goes through the view model,
 * whose result sets the count.
 */
package com.quararen.moment.dynamic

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
import com.quararen.prouter.PRouter
import com.quararen.ut.OsInfoUtil
import com.quararen.ut.StatusBarUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentModel

import kotlinx.android.synthetic.main.activity_dynamic.*

@Route(path = "/Moment/DynamicActivity")
class DynamicActivity : BaseActivity<DynamicVm>(), View.OnClickListener {

    // Filled from the "DynamicItem" extra when inject runs in setViewData; because it is read with
    // !! afterwards, the screen needs this extra to open.
    @Autowired(name = "DynamicItem", required = true)
    @JvmField
    var moment: MomentModel? = null

    // "1" makes likes count only on screen, and "0" lets an avatar tap open the user home whatever
    // the uid is.
    @Autowired(name = "isFake", required = true)
    @JvmField
    var fakeFlag = ""

    override fun requestLayoutId(): Int {
        return R.layout.activity_dynamic
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun observeLiveData() {

    }

    // inject has to run before anything else here, because every line below reads moment or
    // fakeFlag.
    override fun setViewData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        StatusBarUtil.setTransparent(this)
        // Translucent navigation is cleared only on devices that report a navigation bar.
        if (OsInfoUtil.hasNavigationBar()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        window.setBackgroundDrawable(null)
        ivBack.setOnClickListener(this)
        ivHead.setOnClickListener(this)
        ivHead.loadImage(
            moment!!.avatar, RequestOptions()
                .placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small)
        )
        // A video path takes priority: it is loaded as the cover, and pic_path's first entry is
        // used only when there is no video.
        if (moment!!.video_path.isNotEmpty()) {
            ImageLoader.with(this).load(
                Uri.parse(
                    moment!!.video_path
                ).toString()
            )
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(ivDynamicCover)
        } else {
            if (moment!!.pic_path.isNotEmpty()) {
                // The decoded bitmap arrives through the listener and is set on the cover; on
                // failure the cover is left unchanged.
                ImageLoader.with(this).load(moment!!.pic_path[0])
                    .asBitmap(object : ImageLoadListener {
                        override fun onLoadFailed(e: Throwable?) {

                        }

                        override fun onLoadSuccess(bitmap: Bitmap?) {
                            ivDynamicCover.setImageBitmap(bitmap)
                        }
                    })
            }
        }
        tvName.setText(moment!!.nickname)
        tvContent.setText(moment!!.content)
        llLike.setOnClickListener(this)
        tvLikeCount.setText(moment!!.like_num.toString())
        // The selected state of tvLike records whether the current user has liked the moment, and
        // onClick flips it.
        tvLike.setSelected(moment!!.isIs_like)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llLike -> {
                // For example, a count of 5 that is not selected becomes 6 and selected, and a
                // second tap brings it back to 5.
                if (fakeFlag.equals("1")) {
                    // Fake moments only update the counter locally
                    if (tvLike.isSelected) {
                        // The count is parsed back out of the TextView, so it has to hold a plain
                        // integer.
                        tvLikeCount.setText(
                            (tvLikeCount.text.toString().toInt() - 1).toString()
                        )
                    } else {
                        tvLikeCount.setText(
                            (tvLikeCount.text.toString().toInt() + 1).toString()
                        )
                    }
                } else {
                    // LifeCircleCall ties the result callback to this activity, and the callback
                    // writes the like_num from the returned wrapped moment.
                    viewModel.likeMoment(
                        moment!!,
                        LifeCircleCall<DynamicVm.MomentLikeWrap>(this, {
                            tvLikeCount.setText(it.moment.like_num.toString())
                        })
                    )
                }
                // The selection is flipped here for both branches, not in the view model callback.
                tvLike.isSelected = !tvLike.isSelected
            }
            R.id.ivHead -> {
                // The user home opens when the moment is not fake ("0") or has a nonzero uid; for
                // example, fakeFlag "1" with uid 0 does nothing.
                if (fakeFlag.equals("0") || moment!!.uid.toInt() != 0) {
                    PRouter.navigate(this, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", moment!!.uid.toInt()))
                }
            }
            R.id.ivBack -> {
                finish()
            }
        }
    }
}
