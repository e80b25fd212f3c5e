/*
 * A blank view that stores a uid given through setUid. It draws nothing and, although it is a
 * LifecycleObserver, reacts to no lifecycle event.
 */
package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleObserver

/** A place on the live tab kept for the signed-in user's uid; it shows nothing of its own. */
class PreAddView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), LifecycleObserver {
    private var uid: String? = null

    fun setUid(uid: String) {
        this.uid = uid
    }
}
