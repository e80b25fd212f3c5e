/*
 * Retrofit service for every sign-in path. Each is a form-encoded POST answering a LoginModel, the
 * type UserInfoManager.updateLoginModel saves.
 */
package com.galmeto.base.service.login

import com.galmeto.base.bean.LoginModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginReposity {
    /**
     * autoLogin takes the uid as an Int, while the other paths take it as a String.
     */
    @FormUrlEncoded
    @POST("/login/autoLogin")
    fun autoLogin(@Field("uid") uid: Int): Observable<LoginModel>

    /**
     * openid, nickname, headimg and sex may be null. Retrofit drops null fields from the form
     * rather than sending them empty.
     */
    @FormUrlEncoded
    @POST("/login/openclientlogin")
    fun openclientlogin(@Field("platform") platform: String, @Field("openid") openId: String?, @Field("nickname") nickName: String?,
                        @Field("headimg") headImg: String?, @Field("sex") sex: String?, @Field("watchTime") watchTime: Int,
                        @Field("uid") uid: String, @Field("id") id: String): Observable<LoginModel>

    @FormUrlEncoded
    @POST("/login/loginByCode")
    fun loginByCode(@Field("phone") phone: String, @Field("code") code: String, @Field("smsid") smsId: String,
                    @Field("uid") uid: String): Observable<LoginModel>

    @FormUrlEncoded
    @POST("/login/login")
    fun login(@Field("phone") phone: String, @Field("password") password: String, @Field("uid") uid: String): Observable<LoginModel>

    @FormUrlEncoded
    @POST("/login/onekeylogin")
    fun onekeylogin(@Field("appId") appId: String, @Field("appkey") appkey: String, @Field("accessToken") accessToken: String,
                    @Field("uid") uid: String): Observable<LoginModel>

    /**
     * This is the only path without a uid field; it sends appId, uuid and channel.
     */
    @FormUrlEncoded
    @POST("/login/touristLogin")
    fun touristLogin(@Field("appId") appId: String, @Field("uuid") uuid: String, @Field("channel") channel: String): Observable<LoginModel>
}
