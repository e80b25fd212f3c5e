/*
 * Subclasses supply five values, four key strings and a debug flag, all read through getters.
 */
package com.galmeto.im

/** What the app gives the IM module: its keys and debug flag. */
abstract class SdkConfig {
    abstract fun getAppKey(): String
    abstract fun getAppId(): String
    abstract fun getDeBug(): Boolean
    abstract fun getSmallAppKey(): String
    abstract fun getWeiXinKey(): String
}
