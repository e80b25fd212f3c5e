/*
 * A bottom-anchored task-center dialog that reads a wap URL from its arguments and observes the
 * task LiveData of its own view model. Each emitted task object fills a header with level, points,
 * a progress bar and the state of the receive button. Unless the object is marked head-only, it
 * then adds daily and, when once-tasks exist, once-task DaliyTaskFragment pages to a pager. It
 * also attaches a CommonNavigator whose image tabs switch between normal and selected icons.
 * refreshTasks asks the view model to reload, and dismissal runs onDismissCallback before the base
 * handling.
 */
package com.galmeto.live.room.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.quararen.ut.ViewUtil
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.live.R
import com.galmeto.live.room.fragment.DaliyTaskFragment
import com.galmeto.live.room.viewModel.DailyTasksNewViewModel
import kotlinx.android.synthetic.main.dialog_live_task_center.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class DailyTaskNewDialog : BaseDialogFragment() {
    /**
     * Settings handed to the base dialog: not cancelable and placed at the bottom, so the close
     * icon, the banner tap or dismiss() end it.
     */
    init {
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Bottom)
    }

    /**
     * Filled in init from the "wapurl" argument and passed to every page fragment.
     */
    private var wapUrl = ""

    var onDismissCallback: (() -> Unit)? = null
    var onHrefCallback: ((String) -> Unit)? = null
    /**
     * The hasUnGetAward value that enables the receive button; any other value disables it.
     */
    private val unGetAwardFlag = 1

    companion object {
        /**
         * Stores the URL under the "wapurl" key that init reads back.
         */
        fun newInstance(wapurl: String): DailyTaskNewDialog {
            return DailyTaskNewDialog().apply {
                val bundle = Bundle()
                bundle.putString("wapurl", wapurl)
                arguments = bundle
            }
        }
    }

    /**
     * Scoped to this fragment and created on first use, in the observer or in refreshTasks.
     */
    private val dailyTaskViewModel by lazy {
        ViewModelProviders.of(this).get(DailyTasksNewViewModel::class.java)
    }

    /**
     * Indexed by tab position: entry 0 is the daily tab and entry 1 the once-task tab, matching
     * the order pages are added.
     */
    private var selectedIcons = intArrayOf(
        R.drawable.live_task_pop_nav_btn_daily_select,
        R.drawable.live_task_pop_nav_btn_new_select
    )
    private var normalIcons = intArrayOf(
        R.drawable.live_task_pop_nav_btn_daily_normal,
        R.drawable.live_task_pop_nav_btn_new_normal
    )

    /**
     * Pager pages; its size is also the tab count reported by DailyTaskNavigatorAdapter.
     */
    private var fragments: ArrayList<Fragment> = arrayListOf()
    private val commonNavigatorAdapter = DailyTaskNavigatorAdapter()

    override fun getViewLayoutId(): Int = R.layout.dialog_live_task_center

    override fun init() {
        arguments?.let {
            // For a null value, Kotlin's toString on a nullable String yields the text "null", not
            // an empty string.
            wapUrl = it.getString("wapurl").toString()
        }
        iv_task_close.setOnClickListener { dismiss() }
        // Deferred until rl_task_progress has been laid out, so its width is real; the bar image
        // is the container width minus 6dp.
        rl_task_progress.post {
            val imageParams = iv_task_progress.layoutParams as LinearLayout.LayoutParams
            imageParams.width = rl_task_progress.width - ViewUtil.dpToPx(6f)
            iv_task_progress.layoutParams = imageParams

        }

        // The banner appears only when the shared sGoldenAutumnBean exists with flag 1; a tap
        // passes its href to onHrefCallback and closes the dialog.
        if (EnvironmentConfig.sGoldenAutumnBean != null && EnvironmentConfig.sGoldenAutumnBean!!.flag == 1) {
            cl_tasktop_root.visibility = View.VISIBLE
            cl_tasktop_root.setOnClickListener {
                onHrefCallback?.invoke(EnvironmentConfig.sGoldenAutumnBean!!.href)
                dismiss()
            }
        }
    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        dailyTaskViewModel.dailyTaskLiveData().observe(this, Observer { data ->
            data?.let { dailyTask ->
                val tvTasktopLeveWidth = tv_tasktop_level.lineHeight.toFloat()
                val mLinearGradient = LinearGradient(
                    0f, 0f, 0f,
                    tvTasktopLeveWidth, Color.parseColor("#FFFFFF"),
                    Color.parseColor("#FFDCB4"), Shader.TileMode.REPEAT
                )


                tv_tasktop_level.paint.shader = mLinearGradient
                tv_tasktop_level.typeface = typeface
                tv_tasktop_level.text = dailyTask.userInfo.level.toString()
                // Remaining points are nextLevelPoint minus point, e.g. 200 - 150 shows 50.
                tv_tasktop_pointdesc.text =
                    "星卡 距离下一级还差：${dailyTask.userInfo.nextLevelPoint - dailyTask.userInfo.point}积分"
                tv_tasktop_will_uplevel.text =
                    "购买豪华奖励立即升为${dailyTask.userInfo.will_up_level}级"
                tv_tasktop_levelpoint.text =
                    "(${dailyTask.userInfo.point}/${dailyTask.userInfo.nextLevelPoint})"
                val progressWidth = rl_task_progress.width - ViewUtil.dpToPx(6f)
                val imageParams = iv_task_progress.layoutParams as LinearLayout.LayoutParams
                // The fill ratio is capped at 1 once points pass the target; e.g. 150 of 200 gives
                // 0.75.
                val process = if (dailyTask.userInfo.point.toFloat() >
                    dailyTask.userInfo.nextLevelPoint
                ) {
                    1f
                } else {
                    dailyTask.userInfo.point.toFloat() / dailyTask.userInfo.nextLevelPoint
                }
                // The image is shifted left by the unfilled share: with a 300px bar and ratio
                // 0.75, leftMargin is -75, leaving 225px inside the container.
                imageParams.leftMargin = -((progressWidth * (1 - process)).toInt())
                iv_task_progress.layoutParams = imageParams
                if (dailyTask.hasUnGetAward == unGetAwardFlag) {
                    tv_tasktop_receive.isEnabled = true
                    tv_tasktop_receive.setTextColor(Color.parseColor("#F74721"))

                } else {
                    tv_tasktop_receive.isEnabled = false
                    tv_tasktop_receive.setTextColor(Color.parseColor("#B7ABAB"))
                }
                // Head-only updates stop here, after the header, so pages and tabs are left as
                // they are.
                if (dailyTask.isOnlyRefreshHead) {
                    return@Observer
                }

                val dailyTaskFragment =
                    DaliyTaskFragment.newInstance(DaliyTaskFragment.TYPE_DAILY, wapUrl ,dailyTask)
                // The daily page is always added first; a second, once-task page is added only
                // when onceTask is non-null and non-empty.
                if (dailyTask.onceTask != null && !dailyTask.onceTask.isEmpty()) {
                    val noviceFragment =
                        DaliyTaskFragment.newInstance(DaliyTaskFragment.TYPE_ONCE,wapUrl, dailyTask)
                    fragments.add(dailyTaskFragment)
                    fragments.add(noviceFragment)
                } else {
                    fragments.add(dailyTaskFragment)
                }

                // Pages live in childFragmentManager; ViewPagerHelper.bind links the tab strip and
                // the pager so scrolling and tab selection follow each other.
                vpTaskCenter.adapter = CommonPagerAdapter(fragments, childFragmentManager)
                val commonNavigator = CommonNavigator(context)
                commonNavigator.setScrollPivotX(0.7f)
                commonNavigator.setAdapter(commonNavigatorAdapter)
                taskCenterTabs.setNavigator(commonNavigator)
                ViewPagerHelper.bind(taskCenterTabs, vpTaskCenter)
            }

        })


    }


    /**
     * Passes true to loadTasks; new data reaches the header and pages through the LiveData
     * observed above.
     */
    fun refreshTasks() {
        dailyTaskViewModel.loadTasks(true)
    }

    inner class DailyTaskNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            if (fragments.isNotEmpty()) {
                return fragments.size
            }
            return 0
        }


        /**
         * Every tab inflates its own icon layout; each tab after the first gets a 12dp left margin
         * to space it from the previous one.
         */
        override fun getTitleView(context: Context, position: Int): IPagerTitleView {
            val commonPagerTitleView = CommonPagerTitleView(context)
            val customLayout = LayoutInflater.from(context)
                .inflate(R.layout.item_live_task_center_navigator, null)
            val titleImg = customLayout.findViewById<ImageView>(R.id.iv_nav_title)
            if (position == 0) {
                commonPagerTitleView.setContentView(customLayout)
            } else {
                val relativeLayoutParams = titleImg.layoutParams as ConstraintLayout.LayoutParams
                relativeLayoutParams.leftMargin = ViewUtil.dpToPx(12f)
                titleImg.layoutParams = relativeLayoutParams
                commonPagerTitleView.setContentView(customLayout)
            }
            commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onDeselected(index: Int, totalCount: Int) {
                    // Index is the tab position, used directly into the two-entry icon arrays.
                    titleImg.setImageResource(normalIcons[index])

                }

                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                }

                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                }

                override fun onSelected(index: Int, totalCount: Int) {
                    titleImg.setImageResource(selectedIcons[index])

                }

            })
            // Starts on the normal icon until the navigator reports a selection.
            titleImg.setImageResource(normalIcons[position])
            return commonPagerTitleView
        }

        /**
         * No indicator is drawn; selection shows only through the icon swap.
         */
        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The caller's callback runs before the base dismissal logic.
        onDismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    /**
     * Loaded from app assets on first access in the observer, which needs the fragment to have a
     * context.
     */
    val typeface by lazy {
        Typeface.createFromAsset(context?.assets, "DIN-BlackItalic.otf")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
