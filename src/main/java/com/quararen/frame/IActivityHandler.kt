/*
 * Exposes the Activity behind a component, or null when there is none.
 */
package com.quararen.frame

import android.app.Activity

/** Gives a view model the activity it works for (sign-in needs one). */
interface IActivityHandler {
    val activityContext: Activity?
}
