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
         * A gap between the decor view height and the visible frame's bottom counts as visible
         * when the keyboard takes part of it. For example, a height of 2340 and a bottom of 1500
         * give 840, so this returns true; a navigation bar's gap alone returns false.
         */
        fun isKeyboardVisible(activity: Activity): Boolean {
            val r = Rect()

            val activityRoot = activity.window.decorView

            val decorHeight = activityRoot.height

            activity.window.decorView.getWindowVisibleDisplayFrame(r)

            val heightDiff = decorHeight - r.bottom

            return heightDiff != 0 && getKeyboardHeight(activity) > 0

        }

        /**
         * 键盘高度
         * @param activity
         * @return
         */
        fun getKeyboardHeight(activity: Activity): Int {
            val screenHeight: Int
            val realHeight: Int
            val dm = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(dm)
            screenHeight = dm.heightPixels
            // Real metrics include system decor that getMetrics leaves out, such as a 132 px
            // navigation bar (2340 real, 2208 reported).
            activity.windowManager.defaultDisplay.getRealMetrics(dm)
            realHeight = dm.heightPixels
            val bar = if (realHeight > screenHeight) realHeight - screenHeight else 0
            // The keyboard is what lies below the visible frame, less that bar: 2340 - 1500 - 132
            // gives 708; with the keyboard hidden, 0.
            val r = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(r)
            return Math.max(realHeight - r.bottom - bar, 0)
        }
    }

}
