/*
 * Reads the stored environment number and maps it back to an EnvType; the store keeps the numbers,
 * not the enum's order.
 */
package com.quararen.switchenv

import com.galmeto.base.constants.SPConstant
import com.quararen.ut.SpUtil

/** The server environment the app runs against, kept in the config store (release unless set). */
class SwitchEnvHelper private constructor() {
    enum class EnvType(private val type: Int) {
        RELEASE(1), TEST(2);

        fun getType(): Int = type
    }

    fun getEnvType(): EnvType {
        val type = SpUtil.getInstance(SPConstant.Config.spName).getInt(SPConstant.Config.KEY_ENVIRONMENT, EnvType.RELEASE.getType())
        // An unknown stored number, such as 3, falls back to RELEASE, just like a missing key.
        return EnvType.values().firstOrNull { it.getType() == type } ?: EnvType.RELEASE
    }

    companion object {
        private val helper = SwitchEnvHelper()

        @JvmStatic
        fun get(): SwitchEnvHelper = helper
    }
}
