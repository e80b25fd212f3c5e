/*
 * Builds Banner's page dots and restyles them.
 */
package com.ibanner.view

import android.view.View
import android.view.ViewGroup

/** Makes the banner's page dots and restyles them when the page changes. */
interface IndicatorAdapter {
    fun createIndicatorView(index: Int, viewGroup: ViewGroup): View

    /**
     * oldPosition is the previous page; select and lastSelect are the dots of the new and previous
     * pages.
     */
    fun onIndicatorSelected(oldPosition: Int, select: View, lastSelect: View)
}
