package com.galmeto.module.chat.event

/** The answer to a guild invitation: 0 accepted, anything else declined. */
class EventInvite(val type: Int)
