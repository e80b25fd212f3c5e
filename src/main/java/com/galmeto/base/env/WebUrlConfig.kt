/*
 * Builds the absolute addresses of the app's web pages by appending a fixed page path to
 * EnvironmentConfig.HOST_WEB_URL. Every property is a getter, so the host is read again on each
 * access and nothing is cached. A host that changes while the app runs therefore shows up in the
 * next read.
 */
package com.galmeto.base.env

/** The app's web pages, under the web address the host config gives. */
object WebUrlConfig {
    /**
     * The path is joined with no separator check, so a host ending in a slash would give a double
     * slash before cash_out.html.
     */
    val CASH_OUT: String get() = EnvironmentConfig.HOST_WEB_URL + "/cash_out.html"
    /** A moment's contributors (who gave it heat), by ?authid=. */
    val DEVOTE_LIST: String get() = EnvironmentConfig.HOST_WEB_URL + "/devote_list.html"
    val NOBLE_MEMBER: String get() = EnvironmentConfig.HOST_WEB_URL + "/noble_member.html"
    val PAY_PAL: String get() = EnvironmentConfig.HOST_WEB_URL + "/pay.html"
    val VIP_MEMBER: String get() = EnvironmentConfig.HOST_WEB_URL + "/vip_member.html"
    val WEB_MALL: String get() = EnvironmentConfig.HOST_WEB_URL + "/mall.html"
    val userdiamond: String get() = EnvironmentConfig.HOST_WEB_URL + "/user_diamond.html"
    val CHARGE_MEMBER: String get() = EnvironmentConfig.HOST_WEB_URL + "/chargemember.html"
    val FLOWER_DRAW: String get() = EnvironmentConfig.HOST_WEB_URL + "/flower_draw.html"
    val LUCKY_TOAST: String get() = EnvironmentConfig.HOST_WEB_URL + "/lucky_toast.html"
    val SIGN_IN: String get() = EnvironmentConfig.HOST_WEB_URL + "/sign_in.html"
    val FIRST_CHARGE: String get() = EnvironmentConfig.HOST_WEB_URL + "/firstcharge.html"
    /**
     * The privacy and protocol pages each come in a ch and an hk variant, and the caller picks
     * which one to open.
     */
    val privacyscCh: String get() = EnvironmentConfig.HOST_WEB_URL + "/privacysc_ch.html"
    val privacyscHk: String get() = EnvironmentConfig.HOST_WEB_URL + "/privacysc_hk.html"
    val lanprotocolscCh: String get() = EnvironmentConfig.HOST_WEB_URL + "/lanprotocolsc_ch.html"
    val lanprotocolscHk: String get() = EnvironmentConfig.HOST_WEB_URL + "/lanprotocolsc_hk.html"
}
