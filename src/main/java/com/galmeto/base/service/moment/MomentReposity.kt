/*
 * Retrofit service for moments: the feed, video list, topics, comments, likes, shares, reports and
 * follows. Every call is a form-encoded POST with the uid as a String, and a moment is named by
 * its authid. commentLike and follow pick their action with short string codes. The feed and the
 * video list page by last_id and size, answering a LastIdModel that wraps the page. follow posts
 * to a /user path from here and sends touid as an Int.
 */
package com.galmeto.base.service.moment

import com.galmeto.base.bean.CommentBean
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.TopicBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MomentReposity {
    /** type "1" a moment comment; action "1" like, "2" unlike. */
    @FormUrlEncoded
    @POST("/moment/commentLike")
    fun commentLike(@Field("type") type: String, @Field("action") action: String, @Field("uid") uid: String, @Field("commentid") commentId: String): Observable<Any>

    /** Posts [content] on moment [authid]; with [commentId] it is a reply to that comment. */
    @FormUrlEncoded
    @POST("/moment/comment")
    fun comment(@Field("uid") uid: String, @Field("authid") authid: String, @Field("content") content: String, @Field("commentid") commentId: String?): Observable<Any>

    /** The comments of moment [authid], oldest first, each with its replies. */
    @FormUrlEncoded
    @POST("/moment/commentList")
    fun commentList(@Field("uid") uid: String, @Field("authid") authid: String): Observable<List<CommentBean>>

    /**
     * Confirms a share of authid, passing authRandStr through as given.
     */
    @FormUrlEncoded
    @POST("/moment/confirmShare")
    fun confirmShare(@Field("uid") uid: String, @Field("authid") authid: String, @Field("authRandStr") authRandStr: String): Observable<Any>

    /**
     * Deletes moment authid; it answers Any, so there is no typed result.
     */
    @FormUrlEncoded
    @POST("/moment/delete")
    fun delete(@Field("uid") uid: String, @Field("authid") authid: String): Observable<Any>

    /** Counts one view of each moment in authids ("a,b,c"). */
    /** Toggles the user's favourite mark on the video moment [authid]. */
    @FormUrlEncoded
    @POST("/moment/favoriteVideo")
    fun favoriteVideo(@Field("uid") uid: String, @Field("authid") authid: String): Observable<MomentVideo>

    /**
     * authids is sent as one string field, and the result is untyped.
     */
    @FormUrlEncoded
    @POST("/moment/fetchByAuthIds")
    fun fetchByAuthIds(@Field("uid") uid: String, @Field("authids") authids: String): Observable<Any>

    /** action "add" follows, "del" unfollows. */
    @FormUrlEncoded
    @POST("/user/follow")
    fun follow(@Field("uid") uid: String, @Field("touid") toUid: Int, @Field("action") action: String): Observable<Any>

    /**
     * Answers a MomentModel rather than Any.
     */
    @FormUrlEncoded
    @POST("/moment/like")
    fun likeMoment(@Field("uid") uid: String, @Field("authid") authid: String): Observable<MomentModel>

    /**
     * Every filter goes as a non-null String, so even an unused one needs a value. last_id and
     * size select the page, and v carries the client version.
     */
    @FormUrlEncoded
    @POST("/moment/momentList")
    fun momentList(
        @Field("topic") topic: String, @Field("last_id") lastId: String, @Field("uid") uid: String,
        @Field("lng") lng: String, @Field("lat") lat: String, @Field("from_type") fromType: String,
        @Field("topic_sort") topicSort: String, @Field("topicid") topicId: String, @Field("is_video") isVideo: String,
        @Field("size") size: Int, @Field("v") version: String
    ): Observable<LastIdModel<MomentModel>>

    /**
     * reason goes out as a String field with the moment's authid.
     */
    @FormUrlEncoded
    @POST("/moment/report")
    fun report(@Field("uid") uid: String, @Field("authid") authid: String, @Field("reason") reason: String): Observable<Any>

    @FormUrlEncoded
    @POST("/moment/shareInfo")
    fun shareInfo(@Field("uid") uid: String, @Field("authid") authid: String): Observable<MomentShare>

    /**
     * Answers the topics for the user as a plain list.
     */
    @FormUrlEncoded
    @POST("/moment/topicList")
    fun topicList(@Field("uid") uid: String): Observable<List<TopicBean>>

    /** The video moments as short videos, newest first, in pages after [lastId] ("0" from the start). */
    @FormUrlEncoded
    @POST("/moment/videoList")
    fun videoList(@Field("uid") uid: String, @Field("last_id") lastId: String, @Field("size") size: Int): Observable<LastIdModel<MomentVideo>>
}
