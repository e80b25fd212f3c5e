/*
 * Fills VipNobleActivity's fields from its launch intent. Each extra named like a field replaces
 * that field, and a missing extra leaves the field's current value in place as the default.
 */
package com.galmeto.moudule.user.vip

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `VipNobleActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a VipNobleActivity; anything else throws ClassCastException.
        val substitute = target as VipNobleActivity
        substitute.burType = substitute.intent.getIntExtra("burType", substitute.burType)
        substitute.vipBurType = substitute.intent.getIntExtra("vipBurType", substitute.vipBurType)
        substitute.nobleBurType = substitute.intent.getIntExtra("nobleBurType", substitute.nobleBurType)
        // vipLevel, type and orderNum are passed as defaults through !!, so they must be non-null
        // before inject runs.
        substitute.vipLevel = substitute.intent.getIntExtra("vipLevel", substitute.vipLevel!!)
        // A launch without extras keeps auid as it is; MeFragment passes the user id under this
        // key.
        substitute.auid = if (null == substitute.intent.extras) substitute.auid else substitute.intent.extras!!.getString("auid", substitute.auid)
        substitute.type = substitute.intent.getIntExtra("type", substitute.type!!)
        substitute.orderNum = substitute.intent.getIntExtra("orderNum", substitute.orderNum!!)
    }
}
