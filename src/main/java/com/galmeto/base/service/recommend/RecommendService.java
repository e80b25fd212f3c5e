/*
 * Declares two form-encoded POST endpoints as Retrofit calls that return RxJava Observables of
 * CommonParseModel with an untyped Object payload, each marked AutoApi with observeThread set to
 * MAIN.
 */
package com.galmeto.base.service.recommend;

import com.quararen.renovace2.thread.RenovaceThread;
import com.quararen.renovace2.thread.ThreadStrategy;
import com.galmeto.annotation.AutoApi;
import com.galmeto.base.bean.common.CommonParseModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecommendService {
    /**
     * uid and buid are sent as int form fields and command as a string whose accepted values are
     * not defined here.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/dellblacklist")
    @AutoApi
    Observable<CommonParseModel<Object>> optionBlackList(@Field("uid") int uid,
                                                         @Field("buid") int buid, @Field("command") String command);

    /**
     * All four fields are strings, so callers convert numeric ids first.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/live/star")
    @AutoApi
    Observable<CommonParseModel<Object>> setRedHeart(@Field("uid") String uid, @Field("type") String type,
                                                     @Field("action") String action, @Field("id") String id);
}
