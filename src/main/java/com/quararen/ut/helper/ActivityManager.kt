/*
 * Tracks open activities through lifecycle callbacks once init() registers the single instance.
 * Created activities are appended, a resumed one moves to the end, and destroyed ones leave, so
 * getCurrentActivity() gives the latest created or resumed activity that is still alive, or null.
 */
package com.quararen.ut.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/** Keeps the app's open activities, the one last resumed at the end. */
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * Holds strong references until onActivityDestroyed removes them.
     */
    private val activities = ArrayList<Activity>()

    /**
     * Must run before the first activity is created, or earlier activities are never listed.
     */
    fun init(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    fun getCurrentActivity(): Activity? = activities.lastOrNull()

    /** Finishes every open activity. */
    fun exitApp() {
        // Iterates over a copy, so the loop is unaffected if the list changes while activities
        // finish.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // Removing first keeps each activity in the list only once.
        activities.remove(activity)
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val INSTANCE = ActivityManager()

        @JvmStatic
        fun getInstance(): ActivityManager = INSTANCE
    }
}
