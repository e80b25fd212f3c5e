/*
 * Backs a Boolean property with the SpUtil store named "burypoint" under key; reading an unset key
 * gives false.
 */
package com.galmeto.base

import com.quararen.ut.SpUtil

import kotlin.reflect.KProperty

class Delegate(val key:String) {

    operator fun getValue(any: Any, property: KProperty<*>): Boolean{
        return SpUtil.getInstance("burypoint").getBoolean(key,false)
    }

    operator fun setValue(any: Any, property: KProperty<*>, b: Boolean): Unit{
        SpUtil.getInstance("burypoint").putBoolean(key,b)
    }
}
