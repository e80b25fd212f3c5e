package com.galmeto.base.bean

/** One banner of the hot page: its picture, and the page it opens. */
class BannerItem {
    var image: String? = null
    var title: String? = null
    var url: String? = null
}
