/*
 * A text title that the navigator switches between two looks. onSelected and onDeselected set the
 * colour and weight. onLeave and onEnter do nothing, so the change is a jump at selection rather
 * than a blend while the pager scrolls.
 */
package com.quararen.moment.dynamic.widget

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.galmeto.base.bean.TopicBean
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/** A topic tab: the topic's name, bold and dark while its page is shown. */
class MomentWithTabItemView(context: Context, topic: TopicBean) : AppCompatTextView(context), IPagerTitleView {
    init {
        text = topic.content
        gravity = Gravity.CENTER
        // Raw pixels, not dp, so the spacing varies with screen density.
        setPadding(24, 0, 24, 0)
        // Starts in the unselected look until the navigator selects it.
        onDeselected(0, 0)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(0xFF212121.toInt())
        typeface = Typeface.DEFAULT_BOLD
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(0xFF9E9E9E.toInt())
        typeface = Typeface.DEFAULT
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
}
