/*
 * Each list starts empty rather than null when the data lacks it.
 */
package com.galmeto.base.bean

/** The hot page's recommended rooms: two rows above the list and the new anchors. */
class RecommendModel {
    var bottom: List<LiveModel> = emptyList()
    var newRecom: List<LiveModel> = emptyList()
    var top: List<LiveModel> = emptyList()
}
