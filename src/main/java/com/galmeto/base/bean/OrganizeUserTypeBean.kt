package com.galmeto.base.bean

/** The user's rank in their guild (UserType.type) and the guild's group chat (empty without a guild). */
class OrganizeUserTypeBean(val userType: Int, val groupId: String = "")
