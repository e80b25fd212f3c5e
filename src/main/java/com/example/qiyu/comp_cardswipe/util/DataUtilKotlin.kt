package com.example.qiyu.comp_cardswipe.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the pair budget stores them. */
class DataUtilKotlin {
    companion object {
        private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

        fun getNowDate(): String = SimpleDateFormat(PATTERN, Locale.CHINA).format(Date())

        /** Parses both dates and hands them to [compare]. */
        fun compareTime(first: String, second: String, compare: (Date, Date) -> Int): Int {
            val format = SimpleDateFormat(PATTERN, Locale.CHINA)
            return compare(format.parse(first)!!, format.parse(second)!!)
        }
    }
}
