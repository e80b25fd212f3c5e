/*
 * All values are fixed at construction, and only the gift's icon may be null.
 */
package com.galmeto.base.bean

/** What the out-of-room gift dialog reports after a gift is sent: the heat it added and the gift to animate. */
class OutGiftWrap(val result: Result, val bean: Gift) {
    class Result(val addHeat: String)

    class Gift(val name: String, val icon: String?)
}
