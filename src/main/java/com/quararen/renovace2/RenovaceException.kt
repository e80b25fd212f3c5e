/*
 * Keeps the server's code beside msg, so callers can branch on it through getCode.
 */
package com.quararen.renovace2

/** A server answer whose code is not CODE_OK. */
class RenovaceException(private val code: Int, message: String?) : RuntimeException(message) {
    fun getCode(): Int = code
}
