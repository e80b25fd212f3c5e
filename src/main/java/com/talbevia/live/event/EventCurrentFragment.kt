package com.talbevia.live.event

/** Asks the home screen to show the page at [index]. */
class EventCurrentFragment(val index: Int)
