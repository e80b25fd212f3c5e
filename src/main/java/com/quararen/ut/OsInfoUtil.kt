/*
 * Answers from the framework's config_showNavigationBar boolean resource, which it looks up by
 * name at run time.
 */
package com.quararen.ut

import android.content.res.Resources

/** Facts about the device's system. */
object OsInfoUtil {
    /** Whether the system shows an on-screen navigation bar. */
    @JvmStatic
    fun hasNavigationBar(): Boolean {
        val res = Resources.getSystem()
        val id = res.getIdentifier("config_showNavigationBar", "bool", "android")
        // An id of 0 means the resource is absent, and the answer is then false.
        return id != 0 && res.getBoolean(id)
    }
}
