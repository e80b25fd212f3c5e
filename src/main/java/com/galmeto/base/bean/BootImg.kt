package com.galmeto.base.bean

/** The picture the splash screen shows. */
class BootImg(val img: String?)
