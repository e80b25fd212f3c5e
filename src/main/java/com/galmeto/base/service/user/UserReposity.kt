package com.galmeto.base.service.user

import com.galmeto.base.bean.ShareMaoBean
import com.galmeto.base.bean.SmsModel
import com.galmeto.base.bean.UserInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserReposity {
    @FormUrlEncoded
    @POST("/user/bindMobilePhone")
    fun bindMobilePhone(@Field("uid") uid: Int, @Field("cellphone") cellphone: String, @Field("code") code: String, @Field("smsid") smsid: String, @Field("type") type: Int): Observable<Any>

    @FormUrlEncoded
    @POST("/user/changePhoneBind")
    fun changePhoneBind(@Field("uid") uid: String, @Field("code") code: String, @Field("cellphone") cellphone: String, @Field("smsid") smsid: String, @Field("type") type: String): Observable<Any>

    @FormUrlEncoded
    @POST("/user/changePhoneCheck")
    fun changePhoneCheck(@Field("uid") uid: String, @Field("code") code: String, @Field("cellphone") cellphone: String, @Field("smsid") smsid: String, @Field("type") type: String): Observable<Any>

    @POST("/user/getShareMaoInformation")
    fun getShareMaoInformation(): Observable<ShareMaoBean>

    @FormUrlEncoded
    @POST("/user/getUserInfo")
    fun getUserInfo(@Field("uid") uid: Int): Observable<UserInfo>

    @FormUrlEncoded
    @POST("/user/sendSms")
    fun sendSms(@Field("cellphone") cellphone: String, @Field("type") type: String): Observable<SmsModel>

    @FormUrlEncoded
    @POST("/user/uidBindWeiXin")
    fun uidBindWeiXin(@Field("uid") uid: Int, @Field("openid") openid: String, @Field("unionid") unionid: String): Observable<Any>
}
