package com.galmeto.base.ext

/** The flag, with null read as false. */
fun Boolean?.getFalse(): Boolean = this ?: false
