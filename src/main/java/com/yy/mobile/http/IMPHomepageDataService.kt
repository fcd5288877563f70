package com.yy.mobile.http

import com.yy.mobile.data.meipai.MPBaseNetData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Each request goes to the base URL the module gives, with its parameters as the query.
 */
interface IMPHomepageDataService {
    @GET("./")
    fun getHomepageData(@QueryMap params: Map<String, String>): Observable<MPBaseNetData>

    @GET("./")
    fun getMoreHomepageData(@QueryMap params: Map<String, String>): Observable<MPBaseNetData>

    @GET("./")
    fun getRecommendAuthor(@QueryMap params: Map<String, String>): Observable<MPBaseNetData>
}
