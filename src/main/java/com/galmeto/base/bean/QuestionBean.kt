/*
 * The list starts empty and is replaced as a whole.
 */
package com.galmeto.base.bean

/** Questions a card can ask. */
class QuestionBean {
    var list: List<String> = ArrayList()
}
