package com.galmeto.base.bean

/** The event banner of the task centre: shown when [flag] is 1, opening [href]. */
class GoldenAutumnBean(val flag: Int, val href: String)
