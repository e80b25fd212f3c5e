/*
 * Each value carries the android.view.Gravity constant given to the window in onStart; Bottom also
 * gets full width.
 */
package com.galmeto.base.dialog.lifecycledialog.gravity

import android.view.Gravity

/**
 * Where a [com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment] sits in its window.
 */
enum class GravityEnum(val gravity: Int) {
    Center(Gravity.CENTER),
    Bottom(Gravity.BOTTOM)
}
