// Stands in for the IM module's SDK settings (com.galmeto.im, over the Tencent IM SDK): what the app gives it.
package com.galmeto.im

abstract class SdkConfig {
    abstract fun getAppKey(): String
    abstract fun getAppId(): String
    abstract fun getDeBug(): Boolean
    abstract fun getSmallAppKey(): String
    abstract fun getWeiXinKey(): String
}
