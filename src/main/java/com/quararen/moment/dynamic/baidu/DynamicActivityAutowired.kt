/*
 * Fills a DynamicActivity's fields from its launch intent when ARouter injection runs: the
 * parcelable "DynamicItem" extra and the "isFake" string. Each field that ends up null is logged
 * under "ARouter::".
 */
package com.quararen.moment.dynamic.baidu

import android.util.Log
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `DynamicActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any object other than a DynamicActivity throws ClassCastException here.
        val substitute = `object` as DynamicActivity


        // A missing extra leaves DynamicItem null and is only logged; the activity then fails on
        // its first !! access.
        substitute.DynamicItem = substitute.intent.getParcelableExtra("DynamicItem")
        if (null == substitute.DynamicItem) {
            Log.e("ARouter::", "The field 'DynamicItem' is null, in class '" +
                    DynamicActivity::class.java.name + "!")
        }
        // isFake keeps its default "" when the intent has no extras or no "isFake" key.
        substitute.isFake = if (null == substitute.intent.getExtras()) substitute.isFake else substitute.intent.getExtras()!!.getString("isFake", substitute.isFake)
        // getString with a default returns that default for a missing key or a null value, so this
        // log is reached only when the default itself is null.
        if (null == substitute.isFake) {
            Log.e("ARouter::", "The field 'isFake' is null, in class '" + DynamicActivity::class.java.name + "!")
        }

    }
}
