/*
 * Retrofit service for user account data: profile, wallet, tasks, phone and WeiXin binding,
 * follows, reports and counters. Calls are form-encoded POSTs except getShareMaoInformation, which
 * sends no fields. The uid is an Int in most calls but a String in the phone-change and question
 * calls, so callers must convert. getOrganizeUserType is the call GuildInfoManager.refresh uses.
 */
package com.galmeto.base.service.user

import com.galmeto.base.bean.DailyTask
import com.galmeto.base.bean.FollowResult
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.OrganizeUserTypeBean
import com.galmeto.base.bean.QuestionBean
import com.galmeto.base.bean.ShareMaoBean
import com.galmeto.base.bean.SmsModel
import com.galmeto.base.bean.UserInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserReposity {
    /**
     * type is an Int here but a String in the two phone-change calls.
     */
    @FormUrlEncoded
    @POST("/user/bindMobilePhone")
    fun bindMobilePhone(@Field("uid") uid: Int, @Field("cellphone") cellphone: String, @Field("code") code: String, @Field("smsid") smsid: String, @Field("type") type: Int): Observable<Any>

    /**
     * Takes the same fields as changePhoneCheck but posts to changePhoneBind, so the check and the
     * bind are separate requests.
     */
    @FormUrlEncoded
    @POST("/user/changePhoneBind")
    fun changePhoneBind(@Field("uid") uid: String, @Field("code") code: String, @Field("cellphone") cellphone: String, @Field("smsid") smsid: String, @Field("type") type: String): Observable<Any>

    @FormUrlEncoded
    @POST("/user/changePhoneCheck")
    fun changePhoneCheck(@Field("uid") uid: String, @Field("code") code: String, @Field("cellphone") cellphone: String, @Field("smsid") smsid: String, @Field("type") type: String): Observable<Any>

    /**
     * touid is a String here, unlike the Int in MomentReposity.follow.
     */
    @FormUrlEncoded
    @POST("/user/followUser")
    fun followUser(@Field("uid") uid: Int, @Field("action") action: String, @Field("touid") touid: String, @Field("from") from: String): Observable<FollowResult>

    @FormUrlEncoded
    @POST("/task/getDailyTask")
    fun getDailyTask(@Field("uid") uid: Int): Observable<DailyTask>

    /** The user's guild rank and the guild's group chat. */
    @FormUrlEncoded
    @POST("/user/getOrganizeUserType")
    fun getOrganizeUserType(@Field("uid") uid: Int): Observable<OrganizeUserTypeBean>

    @FormUrlEncoded
    @POST("/user/getQuestionList")
    fun getQuestionList(@Field("uid") uid: String): Observable<QuestionBean>

    @POST("/user/getShareMaoInformation")
    fun getShareMaoInformation(): Observable<ShareMaoBean>

    /**
     * Answers a single DailyTask.Task, the item type of getDailyTask's DailyTask.
     */
    @FormUrlEncoded
    @POST("/task/getTaskReward")
    fun getTaskReward(@Field("uid") uid: Int, @Field("id") id: Int): Observable<DailyTask.Task>

    /**
     * Answers the profile of uid as a UserInfo, the type UserInfoManager.updateUserInfo stores.
     */
    @FormUrlEncoded
    @POST("/user/getUserInfo")
    fun getUserInfo(@Field("uid") uid: Int): Observable<UserInfo>

    /** Counts a tap or a view on the live tab ("jfsc" mall, "ghdt" guild hall, "ptph" ranking, "mrhl" daily draw). */
    @FormUrlEncoded
    @POST("/user/liveListStatistics")
    fun liveListStatistics(@Field("uid") uid: Int, @Field("type") type: String, @Field("tag") tag: String): Observable<Any>

    @FormUrlEncoded
    @POST("/user/getWallet")
    fun getWallet(@Field("uid") uid: Int): Observable<MyWalletModel>

    @FormUrlEncoded
    @POST("/user/reportUser")
    fun reportUser(@Field("uid") uid: Int, @Field("ruid") ruid: Int, @Field("reason") reason: String, @Field("isUser") isUser: String): Observable<Any>

    /**
     * Sends no uid, only the cellphone and a type string, and answers an SmsModel.
     */
    @FormUrlEncoded
    @POST("/user/sendSms")
    fun sendSms(@Field("cellphone") cellphone: String, @Field("type") type: String): Observable<SmsModel>

    /**
     * Sends the openid and unionid pair for uid.
     */
    @FormUrlEncoded
    @POST("/user/uidBindWeiXin")
    fun uidBindWeiXin(@Field("uid") uid: Int, @Field("openid") openid: String, @Field("unionid") unionid: String): Observable<Any>
}
