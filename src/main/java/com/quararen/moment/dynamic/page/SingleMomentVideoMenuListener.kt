package com.quararen.moment.dynamic.page

import androidx.fragment.app.Fragment
import com.galmeto.base.bean.MomentVideo

/**
 * The share menu of one video: the video shared, what redraws it once the share went out, and the
 * fragment hosting the menu, reached through the steps that own it.
 */
class SingleMomentVideoMenuListener(val owner: Owner<Owner<Fragment>>, val share: MomentVideo, val callback: (MomentVideo) -> Unit) {
    /** One step from the menu towards its hosting fragment. */
    class Owner<T>(val owner: T)
}
