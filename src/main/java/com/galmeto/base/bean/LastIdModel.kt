package com.galmeto.base.bean

/** One page of a list: its rows, the id to ask the next page from ("-1" after the last page). */
class LastIdModel<T>(var list: List<T> = ArrayList(), var last_id: String = "-1", var is_fake: Int = 0) {
    /** The card tab's message mode: 0 shows the top message button, else each card's own. */
    var chance: Int = 0
}
