package com.galmeto.base.bean

/** The events to announce to the user on start, each with its page. */
class ActiveModel(val actives: List<Active>) {
    class Active(val title: String, val url: String)
}
