/*
 * Clicking any view this shared listener is attached to posts EventCurrentFragment(1) on the
 * default EventBus.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.view.View
import com.talbevia.live.event.EventCurrentFragment
import org.greenrobot.eventbus.EventBus

internal object FocusTabClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        EventBus.getDefault().post(EventCurrentFragment(1));
    }
}
