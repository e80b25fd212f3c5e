package com.galmeto.base.service.live

import com.galmeto.base.bean.EnterRoomModel
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.LiveModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LiveReposity {
    /** Enters a room; a secret room needs its password. */
    @FormUrlEncoded
    @POST("/live/enterRoom")
    fun enterRoom(@Field("uid") uid: String, @Field("roomUid") roomUid: String, @Field("pwd") pwd: String): Observable<EnterRoomModel>

    /** What a viewer needs to enter the room of host [hostUid]. */
    @FormUrlEncoded
    @POST("/live/getEntenModel")
    fun getEntenModel(@Field("hostuid") hostUid: String, @Field("avRoomId") avRoomId: String?, @Field("pwd") password: String, @Field("uid") uid: Int): Observable<EntenModel>

    /** Rooms of one home tab: "gz" followed, "rm" hot, "zx" newest. */
    @FormUrlEncoded
    @POST("/live/liveList")
    fun liveList(@Field("uid") uid: String, @Field("type") type: String): Observable<List<LiveModel>>

}
