/*
 * Forwards blacklist commands to the RecommendService that Renovace creates once per instance.
 */
package com.galmeto.base.service.recommend

import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.renovace2.Renovace
import io.reactivex.Observable

/** Hands on the @AutoApi methods of [RecommendService]. */
class RecommendReposity {
    private val service = Renovace.getInstance().create(RecommendService::class.java)

    /**
     * The arguments pass through unchanged, and the result stays wrapped in CommonParseModel.
     */
    fun optionBlackList(uid: Int, buid: Int, command: String): Observable<CommonParseModel<Any>> =
        service.optionBlackList(uid, buid, command)
}
