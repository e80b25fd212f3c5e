/*
 * AutoPlayTool measures getVideoView and calls activate or deactivate as rows scroll.
 */
package com.quararen.moment.dynamic

import android.view.View

/** A list row that plays by itself while it is the row picked by [AutoPlayTool]. */
interface AutoPlayItem {
    fun getVideoView(): View

    fun activate()

    fun deactivate()
}
