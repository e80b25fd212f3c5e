package com.galmeto.base.bean

/** One page of a list: the items, the cursor of the next page ("-1" at the end) and the message mode. */
class LastIdModel<T> {
    var chance: Int = 0
    var last_id: String = "0"
    var list: List<T> = ArrayList()
}
