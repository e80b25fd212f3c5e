/*
 * The factory Banner asks for a new holder each time it builds a page, including the rebuilds done
 * by update.
 */
package com.ibanner.interfaces

/** Makes a holder for each banner page. */
interface ViewPagerHolderCreator<VH : ViewPagerHolder<*>> {
    fun createViewHolder(): VH
}
