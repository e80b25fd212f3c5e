/*
 * Retrofit service with one form-encoded POST that takes uid, auid and a type code, all Ints, and
 * answers a CommonParseModel wrapper.
 */
package com.galmeto.base.service.room

import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RoomReposity {
    @FormUrlEncoded
    @POST("/room/isPrivateMsgAndLinkMac")
    fun isPrivateMsgAndLinkMac(@Field("uid") uid: Int, @Field("auid") auid: Int, @Field("type") type: Int): Observable<CommonParseModel<Any>>
}
