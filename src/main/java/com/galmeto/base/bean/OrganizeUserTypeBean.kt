package com.galmeto.base.bean

/** The user's rank in their guild (UserType.type). */
class OrganizeUserTypeBean(val userType: Int)
