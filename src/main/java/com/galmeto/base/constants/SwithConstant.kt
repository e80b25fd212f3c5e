package com.galmeto.base.constants

//限时抢
const val GRAB_SOCKET = "grabsocket"

//新语聊房开关
const val SAN_GUO2 = "sanguo2"

//乔乔交友开关
const val QIAOQIAO = "smallWhisper"

//登录开关
const val LOGIN_TOURIST_SWITCH = "touristlogin"

//购买表情商品开关
const val SHOP_SWITCH = "shopSwitch"

//乔乔交友首充引导
const val FIRST_RECHARGE_GUIDE = "firstRechargeGuide"

//首页左上角搜索
const val SMALLSEARCH = "smallSearch"

//弹出隐私协议
const val AUTO_AGREE = "privacyPolicy"
/**
 * The string value is the switch key, not the constant name. Every key in this file is distinct,
 * so renaming a constant is harmless, but editing a value changes which switch it names.
 */
const val LIVING_APPPAY ="apppay"
//是否显示手机号授权弹窗
const val PHONE_PERMISSION = "phonePermiss"

//首页小社区入口开关
const val SMALL_ENTRANCE = "smallEntrance"
//工会审核跳转主播审核开关
const val REVIEW_ANCHOR = "reviewAnchor"
/**
 * 聊天室顶部 1号位置
 */
const val SMALL_ENTRANCE_ONE = "smallEntranceOne"
/**
 * 聊天室顶部 2号位置
 */
const val SMALL_ENTRANCE_TWO = "smallEntranceTwo"

/**
 * 聊天室顶部 3号位置
 */
const val SMALL_ENTRANCE_THREE = "smallEntranceThree"

/**
 * 广告总开关
 */
const val SHOW_AD_TOTAL = "spIsShowAdv"

/**
 * 消息顶部显示开关
 */
const val SHOW_MESSAGE = "imShowLast"

/**
 * 顶部两个 开关
 */
const val HOT_TOP_TWO_SWITCH = "xbChargeShow"

/**
 * 登录是否显示三言开关
 */
const val LOGIN_SANYAN_SWITCH = "sylogin"

/**
 * 语音开关
 */
const val VOICE_SWITCH = "isOpenVoice"

/**
 * 社交开关
 */
const val SOCIAL_SWITCH = "isOpenSocial"
