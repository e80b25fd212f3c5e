package com.galmeto.base.service.user

import com.galmeto.base.bean.QuestionBean
import com.galmeto.base.bean.SmsModel
import com.galmeto.base.bean.UserInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserReposity {
    @FormUrlEncoded
    @POST("/user/getQuestionList")
    fun getQuestionList(@Field("uid") uid: String): Observable<QuestionBean>

    @FormUrlEncoded
    @POST("/user/getUserInfo")
    fun getUserInfo(@Field("uid") uid: Int): Observable<UserInfo>

    @FormUrlEncoded
    @POST("/user/reportUser")
    fun reportUser(@Field("uid") uid: Int, @Field("ruid") ruid: Int, @Field("reason") reason: String, @Field("isUser") isUser: String): Observable<Any>

    @FormUrlEncoded
    @POST("/user/sendSms")
    fun sendSms(@Field("cellphone") cellphone: String, @Field("type") type: String): Observable<SmsModel>
}
