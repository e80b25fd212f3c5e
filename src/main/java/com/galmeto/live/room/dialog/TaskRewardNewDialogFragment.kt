/*
 * Shows the coin total passed through arguments in the shared reward layout; a tap dismisses it.
 */
package com.galmeto.live.room.dialog

import android.os.Bundle
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.live.R

/** The coins a daily task's reward gave; a tap closes it. */
class TaskRewardNewDialogFragment : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_task_reward

    override fun init() {
        // A dialog built without newInstance has no arguments, and the line then reads "null" in
        // place of the number.
        requireView().findViewById<TextView>(R.id.tvTaskRewardText).text = "获得 ${arguments?.getInt("total")}金币"
        requireView().setOnClickListener { dismiss() }
    }

    companion object {
        /**
         * The total is kept in arguments, which the fragment restores when it is recreated.
         */
        fun newInstance(total: Int) = TaskRewardNewDialogFragment().apply { arguments = Bundle().apply { putInt("total", total) } }
    }
}
