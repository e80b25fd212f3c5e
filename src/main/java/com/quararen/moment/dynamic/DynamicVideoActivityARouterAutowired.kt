/*
 * Fills DynamicVideoActivity's fields from its launch Intent for ARouter's autowiring:
 * "DynamicItem" as a Parcelable MomentModel and "isFake" as a string.
 */
package com.quararen.moment.dynamic

import android.util.Log

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.MomentModel

class `DynamicVideoActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null
    /**
     * Reads the activity's Intent directly, so it must run after that Intent is set.
     */
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException when the target is any other type.
        val substitute = target as DynamicVideoActivity
        // A missing extra is only logged, and the field stays null.
        substitute.dynamicItem = substitute.intent.getParcelableExtra<MomentModel>("DynamicItem")
        if (null == substitute.dynamicItem) {
            Log.e("ARouter::", "The field 'DynamicItem' is null, in class '" + DynamicVideoActivity::class.java.name + "!")
        }
        // With no extras or no "isFake" key, the field keeps its current value.
        substitute.fakeFlag = if (substitute.intent.getExtras() == null) substitute.fakeFlag else substitute.intent.getExtras()!!.getString("isFake", substitute.fakeFlag)
        // This is null only when the field was already null and no non-null "isFake" string came
        // in, because getString returns the default in that case.
        if (null == substitute.fakeFlag) {
            Log.e("ARouter::", "The field 'isFake' is null, in class '" + DynamicVideoActivity::class.java.getName() + "!")
        }
    }
}
