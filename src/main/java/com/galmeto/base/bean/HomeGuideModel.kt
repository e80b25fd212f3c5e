package com.galmeto.base.bean

/**
 * The new-account guide of the live tab: the event page to warm up, the WeChat guide's steps and
 * whether the account has not yet been in a room.
 */
class HomeGuideModel(val golden_autumn_card: GoldenAutumnBean, val wxGuide: WxGuide?, val enterRoomFlag: Boolean) {
    /** The guide's step list (kept as the server sends it) and the step the account has reached. */
    class WxGuide(val config: List<Any>?, val step: Int)
}
