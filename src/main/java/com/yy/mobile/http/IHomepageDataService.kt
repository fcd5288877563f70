package com.yy.mobile.http

import com.yy.mobile.data.main.BaseNetData
import com.yy.mobile.data.nav.LiveNavRowData

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Each request goes to the base URL the module gives, with its parameters as the query.
 */
interface IHomepageDataService {
    @GET("./")
    fun getHomepageNavInfo(@QueryMap params: Map<String, String>): Observable<LiveNavRowData>

    @GET("./")
    fun getHomepageData(@QueryMap params: Map<String, String>): Observable<BaseNetData>

    @GET("./")
    fun getMoreHomepageData(@QueryMap params: Map<String, String>): Observable<BaseNetData>
}
