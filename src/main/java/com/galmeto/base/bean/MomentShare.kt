package com.galmeto.base.bean

/** The share text of a moment, and the token that confirms the share. */
class MomentShare(var title: String = "", var desc: String = "", var avatar: String = "", var authRandStr: String = "")
