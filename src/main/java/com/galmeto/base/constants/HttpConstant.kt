package com.galmeto.base.constants

/** The `code` of a server answer that succeeded. */
const val CODE_OK = 200
