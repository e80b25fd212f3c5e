package com.galmeto.base.bean

/**
 * The host config the app fetches at start: where the server and the web pages are, and when the
 * privacy policy last changed.
 */
class HostConfig(val host_url: String, val web_url: String, val privacysc_update_time: String? = null)
