/*
 * Checks a phone number against a pattern; the whole string must fit, so spaces or a country
 * prefix fail.
 */
package com.galmeto.base.utils

object VerificationUtils {
    /** A mainland mobile number: 11 digits starting 13 to 19. */
    @JvmStatic
    fun machPhoneNum(phone: String?): Boolean = phone != null && Regex("1[3-9]\\d{9}").matches(phone)
}
