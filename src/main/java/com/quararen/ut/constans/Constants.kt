/*
 * Holds a mutable flag that Java reads as a plain static field.
 */
package com.quararen.ut.constans

object Constants {
    /** Debug build: turns on ARouter's log and debug mode. */
    @JvmField
    var DEBUG = false
}
