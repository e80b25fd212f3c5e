/*
 * The list and the index are fixed at construction, and each SignDay is immutable too.
 */
package com.galmeto.base.bean

/** The sign-in week: each day's reward and whether it is signed; [today] is the index of today. */
class SignListModel(val days: List<SignDay>, val today: Int) {
    class SignDay(val reward: String, val signed: Boolean)
}
