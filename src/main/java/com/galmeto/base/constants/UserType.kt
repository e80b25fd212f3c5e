/*
 * Only Normal exists, with type 0, so no other rank has a constant.
 */
package com.galmeto.base.constants

/** Guild ranks; a higher type may do more. */
enum class UserType(val type: Int) {
    Normal(0)
}
