package com.example.qiyu.comp_cardswipe.util

import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.inputmethod.InputMethodManager

class SoftKeyboardUtils {
    companion object {


        fun toggleKeyboard(activity: Activity) {
            val imm = activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }


        /**
         * Any gap between the decor view height and the visible frame's bottom counts as visible.
         * For example, a height of 2340 and a bottom of 1500 give 840, so this returns true.
         */
        fun isKeyboardVisible(activity: Activity): Boolean {
            val r = Rect()

            val activityRoot = activity.window.decorView

            val visibleThreshold = activityRoot.height

            activity.window.decorView.getWindowVisibleDisplayFrame(r)

            val heightDiff = visibleThreshold - r.bottom

            return heightDiff != 0

        }

        /**
         * 键盘高度
         * @param activity
         * @return
         */
        fun getKeyboardHeight(activity: Activity): Int {
            val screenHeight: Int
            val usableHeight: Int
            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            screenHeight = dm.heightPixels
            // Real metrics include system decor that getMetrics leaves out. For example, 2340 real
            // minus 2208 reported returns 132; otherwise 0.
            activity.windowManager.defaultDisplay.getRealMetrics(dm)
            usableHeight = dm.heightPixels
            if (usableHeight > screenHeight) {
                return usableHeight - screenHeight
            } else {
                return 0
            }
        }
    }

}
