/*
 * Shows a fixed line in the shared task reward layout, telling the user to open guarding inside a
 * live room. A tap anywhere on the dialog's view dismisses it.
 */
package com.galmeto.live.room.dialog

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.live.R

/** The guard task: guarding an anchor is bought in a live room, which this build has not; a tap closes it. */
class DialogTaskHost : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_task_reward

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvTaskRewardText).text = "进入直播间开通守护即可完成任务"
        requireView().setOnClickListener { dismiss() }
    }
}
