package com.galmeto.base.service.user

import com.galmeto.base.bean.SmsModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserReposity {
    @FormUrlEncoded
    @POST("/user/sendSms")
    fun sendSms(@Field("cellphone") cellphone: String, @Field("type") type: String): Observable<SmsModel>
}
