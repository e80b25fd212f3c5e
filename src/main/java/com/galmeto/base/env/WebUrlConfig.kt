package com.galmeto.base.env

/** The app's web pages, under the web address the host config gives. */
object WebUrlConfig {
    val CHARGE_MEMBER: String get() = EnvironmentConfig.HOST_WEB_URL + "/chargemember.html"
    val FIRST_CHARGE: String get() = EnvironmentConfig.HOST_WEB_URL + "/firstcharge.html"
    val privacyscCh: String get() = EnvironmentConfig.HOST_WEB_URL + "/privacysc_ch.html"
    val privacyscHk: String get() = EnvironmentConfig.HOST_WEB_URL + "/privacysc_hk.html"
    val lanprotocolscCh: String get() = EnvironmentConfig.HOST_WEB_URL + "/lanprotocolsc_ch.html"
    val lanprotocolscHk: String get() = EnvironmentConfig.HOST_WEB_URL + "/lanprotocolsc_hk.html"
}
