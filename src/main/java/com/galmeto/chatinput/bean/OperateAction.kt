package com.galmeto.chatinput.bean

import android.content.Intent

/** One action of the chat input bar; the intent's action names what to do. */
class OperateAction(val title: String, val icon: Int, val intent: Intent)
