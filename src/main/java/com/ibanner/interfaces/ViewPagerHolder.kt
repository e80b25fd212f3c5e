/*
 * The contract Banner uses to build and fill each page.
 */
package com.ibanner.interfaces

import android.content.Context
import android.view.View

/** One banner page: makes its view once, then binds each item shown in it. */
interface ViewPagerHolder<T> {
    fun onCreateView(context: Context): View

    /**
     * Called once per holder, right after onCreateView, with the page's index and item.
     */
    fun onBind(context: Context, position: Int, data: T)
}
