/*
 * Shows a dialog with a two-column grid of recommended anchors. The list comes from one of two
 * repository calls, depending on whether the app runs on an audit channel with review anchors
 * enabled. Tapping an anchor passes its LiveModel to the callback and closes the dialog. The exit
 * button only notifies the callback, and the back button just closes the dialog.
 */
package com.galmeto.live.view

import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.liver_end_dialog.*

class LiverEndDialog : BaseDialogFragment() {
    lateinit var adapter: RecommendAdapter
    override fun getViewLayoutId(): Int = R.layout.liver_end_dialog
    var callback: OnCallback? = null

    @SuppressLint("CheckResult")
    override fun init() {
        adapter = RecommendAdapter()
        rcvRecommendAnchor.layoutManager = GridLayoutManager(
            context, 2
        )
        rcvRecommendAnchor.adapter = adapter
        // Chooses the data source once, when the dialog is initialised.
        when {
            //渠道审核 行走 调用 审核主播接口
            ChannelUtil.isAuditChannel() && ConstantCacha.IS_REVIEW_ANCHOR -> {
                // Audit-channel case: loads the review list for the current user id.
                ReposityManager.getInstance()
                    .getReposity(LiveReposity::class.java).rwLiveList(
                            UserInfoManager.getUserId().toString(), "tag"
                        )
                    .subscribe(Consumer { adapter.setNewData(it) }, Consumer { it.printStackTrace() })
            }

            else -> {
                // Normal case: loads recommendations for the room currently held in
                // ViewerLiveRoomActivity.roomId.
                ReposityManager.getInstance()
                    .getReposity(LiveReposity::class.java).getTjAnchorList(
                            ViewerLiveRoomActivity.roomId
                        )
                    .subscribe(Consumer { adapter.setNewData(it) }, Consumer { it.printStackTrace() })
            }
        }

        // Items that are not LiveModel and a null callback are both skipped, but the dialog is
        // still dismissed.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data[position]
            callback?.run {
                if (data is LiveModel) {
                    onAnchorSelected(data)
                }
            }
            dismiss()
        }
        // Does not dismiss the dialog; leaving the room is left to the callback.
        tvExit.setOnClickListener {
            callback?.run {
                onExit()
            }
        }
        tvBack.setOnClickListener {
           dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Implemented by the host to handle leaving the room or switching to another anchor.
    interface OnCallback {
        fun onExit()
        fun onAnchorSelected(model: LiveModel)
    }
}
