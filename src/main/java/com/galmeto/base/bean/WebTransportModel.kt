/*
 * Serializable, so it travels whole in an Intent or Bundle; unset fields stay false, 0 or null.
 */
package com.galmeto.base.bean

import java.io.Serializable

/**
 * What [web.WebActivity] opens: the page address and its title, plus values the page is given.
 */
class WebTransportModel : Serializable {
    var title: String? = null
    var url: String? = null
    var isReadProtocol: Boolean = false
    var auid: String? = null
    var burType: Int = 0
    var diamond: String? = null
}
