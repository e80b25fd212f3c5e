package com.galmeto.base.constants

/**
 * Each nested object pairs a storage file name (spName) with the keys kept in it. A key string
 * only needs to be unique within its own file.
 */
object SPConstant {

    object User {
        var spName = "config:user"
        val KEY_UID = "uid"
        val KEY_USER_INFO = "user_info"
        val KEY_USER_LOGIN_MODEL = "USER_LOGIN_MODEL"
        val MOMENT_DRAFT = "momentDraft"
    }

    object Protocol {
        val spName = "config:protocal"
        val KEY_PROTOCAL = "protocal"
    }

    object MaxpairNum {
        var spName = "config:maxpairnum"
        /**
         * This is the same string as User.KEY_UID, but it lives under a different spName, so the
         * two values never overwrite each other.
         */
        val KEY_MAX = "uid"
    }

    object Message {
        var spName = "config:message"
        val KEY_CONV_TOP = "conversation_top"

    }

    object Config {
        val spName = "config:server"
        val KEY_ENVIRONMENT = "KEY_ENVIRONMENT"
        val UUID = "UUID0721"
        val WINXIN_CHAT = "WINXIN_CHAT"
        val WINXIN_MOMENT = "WINXIN_MOMENT"
    }

    object AppConfig {
        val spName = "config:app"
        val KEY_NEED_FIRST_PUSH = "key_need_first_push"
        val KEY_LAST_SHOW_ACTIVE_DIALOG = "LastShowActiveDialog"
        val KEY_MAIL_SELECT_LIST = "KEY_MAIL_SELECT_LIST"
        val KEY_BURY_GIFT_SEND_IS_TODAY = "KEY_BURY_GIFT_SEND_IS_TODAY"
        val KEY_BURY_GIFT_SEND_USERID = "KEY_BURY_GIFT_SEND_USERID"
        val KEY_UPDATE_SKIP_VERSION = "KEY_SKIP_VERSION"
        val KEY_SPLASH_AD_CONF = "KEY_SPLASH_AD_CONF"
    }

    object NewAccount {
        val spName = "config:newAccount"
        val KEY_HAS_IN_ROOM = "KEY_HAS_IN_ROOM"
        val KEY_CONFIG_STEP = "KEY_CONFIG_STEP"
    }

    object MaoTai {
        val spName = "config:MaoTai"
        val KEY_HAS_SHOW = "key_has_show"
    }

    object MatchState {
        val spName = "config:social"

        val STATE = "state"
    }
}
