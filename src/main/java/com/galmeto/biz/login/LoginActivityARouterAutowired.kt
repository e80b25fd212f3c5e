/*
 * Fills LoginActivity's type and tipMessage from its launching intent; each field keeps its
 * current value when the extra is absent. It logs an error when tipMessage ends up null. inject
 * takes the activity itself.
 */
package com.galmeto.biz.login

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LoginActivity
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        // With no extras the field keeps its value; getString with a default also returns that
        // value when the key is missing.
        substitute.tipMessage = if (null == substitute.intent.getExtras()) substitute.tipMessage else substitute.intent.getExtras()!!.getString("tipMessage", substitute.tipMessage)
        if (null == substitute.tipMessage) {
            Log.e("ARouter::", "The field 'tipMessage' is null, in class '" + LoginActivity::class.java.name + "!")
        }
    }
}
