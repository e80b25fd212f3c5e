/*
 * Retrofit service for search: recommended anchors, rw recommended anchors and keyword results.
 * Each is a form-encoded POST with an Int uid answering a list of SearchModel.
 */
package com.galmeto.base.service.search

import com.galmeto.base.bean.SearchModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SearchReposity {
    @FormUrlEncoded
    @POST("/search/recommendedAnchor")
    fun searchRecommendedAnchor(@Field("uid") uid: Int): Observable<List<SearchModel>>

    /**
     * The keywords go in one kws field.
     */
    @FormUrlEncoded
    @POST("/search/searchResult")
    fun searchResult(@Field("uid") uid: Int, @Field("kws") kws: String): Observable<List<SearchModel>>

    @FormUrlEncoded
    @POST("/search/rwRecommendedAnchor")
    fun searchRwRecommendedAnchor(@Field("uid") uid: Int): Observable<List<SearchModel>>
}
