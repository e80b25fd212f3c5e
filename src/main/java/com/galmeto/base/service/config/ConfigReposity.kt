package com.galmeto.base.service.config

import com.galmeto.base.bean.AccountSwitchBean
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.ShowAdConf
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UpDataModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ConfigReposity {
    @FormUrlEncoded
    @POST("/config/accountRelationPage")
    fun accountRelationPage(@Field("uid") uid: String): Observable<AccountSwitchBean>

    @FormUrlEncoded
    @POST("/config/delAccountRelation")
    fun delAccountRelation(@Field("uid") uid: String, @Field("del_uid") delUid: String): Observable<Any>

    @GET
    fun getHostConfig(@Url url: String): Observable<HostConfig>

    @FormUrlEncoded
    @POST("/q100/switchs")
    fun getSwitchs(@Field("uid") uid: Int, @Field("posi") posi: String, @Field("v") versionCode: String): Observable<Switch>

    @POST("/config/bootImg")
    fun getBootImg(): Observable<BootImg>

    @FormUrlEncoded
    @POST("/config/showAdConf")
    fun getShowAdConf(@Field("appId") appId: String): Observable<ShowAdConf>

    @FormUrlEncoded
    @POST("/statistics/bury")
    fun buryStatistic(@Field("uid") uid: String, @Field("type") type: Int): Observable<Any>

    @FormUrlEncoded
    @POST("/activity/isRecharge")
    fun isRecharge(@Field("uid") uid: Int): Observable<IsRechargeModel>

    @FormUrlEncoded
    @POST("/config/getVersion")
    fun getVersion(@Field("platform") platform: String, @Field("appId") appId: String, @Field("type") type: String): Observable<UpDataModel>

    @FormUrlEncoded
    @POST("/config/switchLogin")
    fun switchLogin(@Field("uid") uid: String): Observable<LoginModel>
}
