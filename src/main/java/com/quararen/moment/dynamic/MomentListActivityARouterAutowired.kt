/*
 * Copies MomentListActivity's launch extras onto its fields. The two ints keep their current
 * values when their extras are absent.
 */
package com.quararen.moment.dynamic

import android.util.Log

import com.alibaba.android.arouter.facade.template.ISyringe
import com.galmeto.base.bean.MomentModel

/** Fills MomentListActivity's route extras "position", "fake1" and "momentList"; a missing list is only logged. */
class `MomentListActivity$$ARouter$$Autowired` : ISyringe {

    override fun inject(target: Any?) {
        val substitute = target as MomentListActivity
        substitute.position = substitute.intent.getIntExtra("position", substitute.position)
        substitute.fake1 = substitute.intent.getIntExtra("fake1", substitute.fake1)
        // An absent list leaves the field untouched.
        substitute.intent.getParcelableArrayListExtra<MomentModel>("momentList")?.let { substitute.momentList = it }
            ?: Log.e("ARouter::", "The field 'momentList' is null, in class '" + MomentListActivity::class.java.name + "!")
    }
}
