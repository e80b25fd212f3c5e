package com.galmeto.base.service.login

import com.galmeto.base.bean.LoginModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginReposity {
    @FormUrlEncoded
    @POST("/login/autoLogin")
    fun autoLogin(@Field("uid") uid: Int): Observable<LoginModel>
}
