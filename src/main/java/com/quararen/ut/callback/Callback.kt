/*
 * Declares one callback whose argument may be null.
 */
package com.quararen.ut.callback

/** Told when a value it watches changes. */
interface Callback<T> {
    fun onUserTypeChanged(userTypeBean: T?)
}
