/*
 * Binds DailyTask.Task rows and routes the button tap to one of two callbacks set by the host
 * screen. The status picks the label: 0 leads to the task, 1 claims, any other value shows done.
 * Only status 2 disables the button.
 */
package com.galmeto.live.room.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.DailyTask
import com.galmeto.live.R

/**
 * Task rows of one tab ([type]: 0 novice, 1 daily): name, reward and a button that leads to the
 * task, claims its reward, or shows it done.
 */
class DailyTaskNewAdapter(private val type: Int) : BaseQuickAdapter<DailyTask.Task, BaseViewHolder>(R.layout.item_daily_task, null) {
    private var onTaskClick: ((String, Int, String) -> Unit)? = null
    private var onRewardClick: ((DailyTask.Task) -> Unit)? = null
    private var buyCard = false

    fun setOnTaskClickListener(listener: (mTask: String, id: Int, grabType: String) -> Unit) {
        onTaskClick = listener
    }

    fun setOnRewardClickListener(listener: (DailyTask.Task) -> Unit) {
        onRewardClick = listener
    }

    /** Whether the luxury reward card is bought: daily rows then show the luxury reward. */
    fun setBuyCard(buyCard: Boolean) {
        // convert reads this flag, so every row is redrawn to show or drop the luxury suffix.
        this.buyCard = buyCard
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: DailyTask.Task) {
        helper.setText(R.id.tvTaskName, item.name)
        // The luxury suffix appears only on the daily tab (type 1) with the card bought. For
        // example, addcoin 50 with the card on the daily tab shows "+50金币 (豪华奖励)".
        helper.setText(R.id.tvTaskReward, "+${item.addcoin}金币" + if (buyCard && type == 1) " (豪华奖励)" else "")
        val button = helper.getView<TextView>(R.id.tvTaskAction)
        button.text = when (item.status) { 0 -> "去完成"; 1 -> "领取"; else -> "已完成" }
        button.isEnabled = item.status != 2
        button.setOnClickListener {
            // Status 1 claims through onRewardClick. Any other status hands mTask, id and grabType
            // to onTaskClick. A tap does nothing while the matching callback is unset.
            if (item.status == 1) onRewardClick?.invoke(item) else onTaskClick?.invoke(item.mTask, item.id, item.grabType)
        }
    }
}
