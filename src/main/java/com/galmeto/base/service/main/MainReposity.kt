/*
 * Retrofit service for the main screen. Every call is a form-encoded POST with an Int uid, and
 * nothing is posted until the Observable is subscribed. heartBeat and trackSkin answer Any, so
 * nothing typed comes back.
 */
package com.galmeto.base.service.main

import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.GoldenAutumnBean
import com.galmeto.base.bean.MaoTaiGuideModel
import com.galmeto.base.bean.SignListModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The main screen's paths. */
interface MainReposity {
    /** The events not yet announced to the user; asking marks them announced. */
    @FormUrlEncoded
    @POST("/main/active")
    fun active(@Field("uid") uid: Int): Observable<ActiveModel>

    /** The user is on the main screen. */
    @FormUrlEncoded
    @POST("/main/heartBeat")
    fun heartBeat(@Field("uid") uid: Int): Observable<Any>

    /**
     * Takes only the uid and answers a MaoTaiGuideModel.
     */
    @FormUrlEncoded
    @POST("/main/maoTaiGuide")
    fun maoTaiGuide(@Field("uid") uid: Int): Observable<MaoTaiGuideModel>

    /** The running event's banner. */
    @FormUrlEncoded
    @POST("/main/resources")
    fun resources(@Field("uid") uid: Int): Observable<GoldenAutumnBean>

    /** Signs today in; answers the week as it now is. */
    @FormUrlEncoded
    @POST("/main/sign")
    fun sign(@Field("uid") uid: Int): Observable<SignListModel>

    /**
     * Answers the same SignListModel type as sign, so a caller can read the week before and after
     * signing with one model.
     */
    @FormUrlEncoded
    @POST("/main/signList")
    fun signList(@Field("uid") uid: Int): Observable<SignListModel>

    /** The look ("dark" or "light") the user runs the app in. */
    @FormUrlEncoded
    @POST("/main/trackSkin")
    fun trackSkin(@Field("uid") uid: Int, @Field("skin") skin: String): Observable<Any>
}
