/*
 * A topic detail filter overlay that slides in a panel holding a radio group of sort types, fades
 * in a shade, and reports the confirmed type through typeSelectedListener. toggle opens it with
 * the current type preselected, or closes it if it is already expanded; the confirm button and the
 * outside area both close it through hide. isExpanded changes as soon as an open or close starts,
 * but visibility becomes GONE only when the slide-out animation ends. A toggle during closing is
 * therefore ignored, because the view is still visible.
 */
package com.quararen.moment.dynamic.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.quararen.moment.R
import com.quararen.moment.dynamic.TopicDetailsVm

/**
 * 话题详情筛选弹窗
 */
class TopicDetailToolbarPop : RelativeLayout, View.OnClickListener, Animation.AnimationListener,
    LifecycleObserver {

    /**
     * The four animations are loaded once per instance and reused on every open and close.
     */
    private val inAnimation: Animation =
        AnimationUtils.loadAnimation(context, R.anim.top_pop_in)
    private val outAnimation: Animation =
        AnimationUtils.loadAnimation(context, R.anim.top_pop_out)
    private val alphaInAnimation: Animation =
        AnimationUtils.loadAnimation(context, R.anim.top_pop_alpha_in)
    private val alphaOutAnimation: Animation =
        AnimationUtils.loadAnimation(context, R.anim.top_pop_alpha_out)

    /**
     * 弹窗是否展开
     */
    var isExpanded = false

    var typeSelectedListener: ((type: String) -> Unit)? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val layout =
            LayoutInflater.from(context).inflate(R.layout.popupwindow_topic_screen, null, false)
        addView(layout)
        // Only the slide-out animation has a listener, so only the end of hiding changes
        // visibility; opening has no end callback.
        outAnimation.setAnimationListener(this)
        bindClickListeners()
    }


    private fun bindClickListeners() {
        findViewById<TextView>(R.id.confirm).setOnClickListener(this)
        findViewById<View>(R.id.exterior).setOnClickListener(this)
    }

    /**
     * 显示弹窗，已展开时收起
     */
    fun toggle(currentType: String) {
        if (!isExpanded) {
            // A close animation is still running, so this open request is dropped.
            if (visibility == View.VISIBLE) return
            // A type that matches none of the three leaves the radio group's previous check in
            // place.
            if (currentType == TopicDetailsVm.newsType()) {
                findViewById<RadioGroup>(R.id.rgSelect).check(R.id.rbNews)
            } else if (currentType == TopicDetailsVm.likeType()) {
                findViewById<RadioGroup>(R.id.rgSelect).check(R.id.rbLike)
            } else if (currentType == TopicDetailsVm.hotType()) {
                findViewById<RadioGroup>(R.id.rgSelect).check(R.id.rbHot)
            }
            visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.content).startAnimation(inAnimation)
            findViewById<View>(R.id.shade).startAnimation(alphaInAnimation)
            isExpanded = true
        } else {
            hide()
        }
    }

    /**
     * 收起弹窗
     */
    fun hide() {
        // Calling hide when already collapsed does nothing, so the out animations never restart.
        if (!isExpanded) return
        findViewById<LinearLayout>(R.id.content).startAnimation(outAnimation)
        findViewById<View>(R.id.shade).startAnimation(alphaOutAnimation)
        isExpanded = false
    }

    @SuppressLint("ResourceAsColor")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirm -> {
                val radioGroup = findViewById<RadioGroup>(R.id.rgSelect)
                // With no radio button checked, the listener receives an empty string.
                val checkTxt = when(radioGroup.checkedRadioButtonId){
                    R.id.rbNews->{
                        TopicDetailsVm.newsType()
                    }
                    R.id.rbLike->{
                        TopicDetailsVm.likeType()
                    }
                    R.id.rbHot->{
                        TopicDetailsVm.hotType()
                    }
                    else-> ""
                }
                // The listener runs before the close animation starts.
                typeSelectedListener?.invoke(checkTxt)
                hide()
            }
            R.id.exterior -> {
                hide()
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        // This fires only for outAnimation, so GONE follows the panel's slide-out and does not
        // wait for the shade fade.
        visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animation?) {
    }

}
