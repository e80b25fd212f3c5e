package com.galmeto.base.bean.common

/** Every server answer: `{code, msg, data}`. */
class CommonParseModel<T>(val code: Int, val msg: String?, val data: T)
