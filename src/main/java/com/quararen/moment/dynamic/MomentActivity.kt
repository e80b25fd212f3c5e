/*
 * Shows MomentFragment as the whole content of a standalone activity.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** The moment home on its own screen: MomentFragment full screen, opened from the live tab. */
class MomentActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, when the fragment manager has already restored the fragment, so
        // the fragment is never added twice.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, MomentFragment()).commit()
        }
    }
}
