package com.galmeto.base.bean.event

/** An EventBus message naming what happened ("refresh", "stopRotation", "START_REFRESH_LIVE"). */
class MessageEvent(val message: String)
