/*
 * max_times is kept as text and defaults to "0"; both names stay null until filled.
 */
package com.galmeto.base.bean

/** The daily pair budget, and the member the VIP offer names. */
class MaxPairModle {
    var auid: String? = null
    var max_times: String = "0"
    var nickname: String? = null
}
