/*
 * Three fixed actions, each a title and an Intent with its own action string. privilegedAction
 * returns the same inviteGuild instance.
 */
package com.galmeto.module.chat

import android.content.Intent
import com.galmeto.chatinput.bean.OperateAction

/** The chat panel's actions. */
object OperateActionFactory {
    val basicAction = OperateAction("图片", 0, Intent("action_image"))
    val extraAction = OperateAction("语音", 0, Intent("action_voice"))
    val inviteGuild = OperateAction("邀请入会", 0, Intent("action_invite_guild"))
    val privilegedAction get() = inviteGuild
}
