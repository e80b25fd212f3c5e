/*
 * Shows a coin and experience line in the shared reward layout; a tap anywhere dismisses it.
 */
package com.galmeto.live.room.dialog

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.live.R

/** The reward of a novice task: coins and experience; a tap closes it. */
class TaskRewardDialogFragment : BaseDialogFragment() {
    private var text = ""

    /**
     * init copies text into the view once, so only a call made before init is shown.
     */
    fun setReward(addcoin: String, addexp: String) {
        text = "获得 ${addcoin}金币 ${addexp}经验"
    }

    override fun getViewLayoutId() = R.layout.dialog_task_reward

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvTaskRewardText).text = text
        requireView().setOnClickListener { dismiss() }
    }
}
