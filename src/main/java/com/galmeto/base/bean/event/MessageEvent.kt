package com.galmeto.base.bean.event

/** An EventBus message: what happened, and the id it concerns (0 when none). */
class MessageEvent(val message: String, val id: Int = 0)
