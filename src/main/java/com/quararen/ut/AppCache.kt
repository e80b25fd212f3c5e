/*
 * Stores the Application given to setApplication(); getContext() throws NullPointerException while
 * none is stored.
 */
package com.quararen.ut

import android.app.Application

/** Holds the running Application for code that has no Context at hand. */
object AppCache {
    private var application: Application? = null

    @JvmStatic
    fun setApplication(app: Application?) {
        application = app
    }

    @JvmStatic
    fun getContext(): Application = application!!
}
