package com.galmeto.base.service.moment

import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MomentReposity {
    @FormUrlEncoded
    @POST("/moment/momentList")
    fun momentList(@Field("topic") topic: String, @Field("last_id") last_id: String, @Field("uid") uid: String,
                   @Field("touid") touid: String, @Field("keyword") keyword: String, @Field("from_type") from_type: String,
                   @Field("topic_sort") topic_sort: String, @Field("topicid") topicid: String, @Field("isvideo") isvideo: String,
                   @Field("pagesize") pagesize: Int, @Field("version") version: String): Observable<LastIdModel<MomentModel>>
}
