/*
 * Hosts MyDynamicFragment full-screen in the activity's content view.
 */
package com.galmeto.moudule.user

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quararen.moment.dynamic.MyDynamicFragment

/** The user's own moments (MyDynamicFragment) as a screen of their own, opened from the 我的 tab; the list's back closes it. */
class MyDynamicActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment by itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, MyDynamicFragment()).commit()
        }
    }
}
