package com.galmeto.base.bean

/** The host config the app fetches at start: where the server and the web pages are. */
class HostConfig(val host_url: String, val web_url: String)
