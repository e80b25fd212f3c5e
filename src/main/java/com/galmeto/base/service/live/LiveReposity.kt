/*
 * Retrofit service for the live tab. Every method is a form-encoded POST whose path starts with a
 * slash, so it resolves against the base URL's host root. uid goes out as a String in every call
 * except getEntenModel, which takes an Int. getEntenModel's avRoomId may be null, in which case
 * Retrofit leaves that field out; RoomStartCheckHelper calls it that way with an empty password.
 * Lists come back as plain Kotlin lists, while reportTab and signOver answer Any, so nothing typed
 * comes back.
 */
package com.galmeto.base.service.live

import com.galmeto.base.bean.BannerItem
import com.galmeto.base.bean.EntenModel
import com.galmeto.base.bean.HomeConfigModel
import com.galmeto.base.bean.HomeGuideModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.RecommendModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The methods return cold Observables, so nothing is sent until a caller subscribes.
 */
interface LiveReposity {
    /** The hot page's banners. */
    @FormUrlEncoded
    @POST("/live/banner")
    fun banner(@Field("uid") uid: String): Observable<List<BannerItem>>

    /** What a viewer needs to enter the room of host [hostUid]. */
    @FormUrlEncoded
    @POST("/live/getEntenModel")
    fun getEntenModel(@Field("hostuid") hostUid: String, @Field("avRoomId") avRoomId: String?, @Field("pwd") password: String, @Field("uid") uid: Int): Observable<EntenModel>

    /** Anchors recommended to a viewer whose room [roomId] has ended. */
    @FormUrlEncoded
    @POST("/live/getTjAnchorList")
    fun getTjAnchorList(@Field("roomId") roomId: String): Observable<List<LiveModel>>

    /** The live tab's own settings for user [uid]. */
    @FormUrlEncoded
    @POST("/live/homeConfig")
    fun homeConfig(@Field("uid") uid: String): Observable<HomeConfigModel>

    /** The new-account guide of user [uid]. */
    @FormUrlEncoded
    @POST("/live/homeGuide")
    fun homeGuide(@Field("uid") uid: String): Observable<HomeGuideModel>

    /** The live rooms of a list type ("rm" recommended). */
    @FormUrlEncoded
    @POST("/live/liveList")
    fun liveList(@Field("uid") uid: String, @Field("type") type: String): Observable<List<LiveModel>>

    /** The hot page's top and bottom rows and its new-anchor row. */
    @FormUrlEncoded
    @POST("/live/recommend")
    fun recommend(@Field("uid") uid: String): Observable<RecommendModel>

    /** The review anchors' rooms shown on audit channels. */
    @FormUrlEncoded
    @POST("/live/rwLiveList")
    fun rwLiveList(@Field("uid") uid: String, @Field("tag") tag: String): Observable<List<LiveModel>>

    /** Counts a look at the live tab's page [tag]. */
    @FormUrlEncoded
    @POST("/live/reportTab")
    fun reportTab(@Field("uid") uid: String, @Field("tag") tag: String, @Field("type") type: String): Observable<Any>

    /** The user's sign-in time for today is over. */
    @FormUrlEncoded
    @POST("/live/signOver")
    fun signOver(@Field("uid") uid: String): Observable<Any>
}
