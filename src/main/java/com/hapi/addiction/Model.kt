package com.hapi.addiction

/** A server answer `{code, msg, data}` as Renovace's request builders hand it over. */
class Model<T>(val code: Int, val msg: String?, val data: T)
