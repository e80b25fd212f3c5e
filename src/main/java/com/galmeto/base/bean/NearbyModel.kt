/*
 * host and lbs start as empty LiveModel objects rather than null; distance and state may be null.
 */
package com.galmeto.base.bean

import java.io.Serializable

/** A user near this one: who, where, what they are doing and how far away (km). */
class NearbyModel : Serializable {
    var distance: String? = null
    var host: LiveModel.Host = LiveModel.Host()
    var lbs: LiveModel.Lbs = LiveModel.Lbs()
    var state: String? = null
}
