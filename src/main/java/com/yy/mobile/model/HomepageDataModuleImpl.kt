/*
 * Implements HomepageDataModule on Retrofit and RxJava 2. Each request method builds a Gson with
 * type adapters for the response shape it expects and picks a base URL. It then wraps both in a
 * new Retrofit through buildRetrofit, creates a service interface and returns that service's
 * Observable without subscribing. The OkHttpClient is the only object shared between requests; it
 * is created once in the companion object.
 */
package com.yy.mobile.model

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.api.HPLog
import com.yy.mobile.constant.LivingCoreConstant
import com.yy.mobile.constant.UrlSettings
import com.yy.mobile.data.base.HomepageData
import com.yy.mobile.data.main.BaseNetData
import com.yy.mobile.data.main.LineData
import com.yy.mobile.data.meipai.MPBaseNetData
import com.yy.mobile.data.meipai.MPLineData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.LiveNavRowData
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.http.BaseNetDataErrorJsonAdapter
import com.yy.mobile.http.HomepageDataJsonAdapter
import com.yy.mobile.http.IHomepageDataService
import com.yy.mobile.http.IMPHomepageDataService
import com.yy.mobile.http.MPHomepageDataJsonAdapter
import com.yy.mobile.http.MoreHomepageDataJsonAdapter
import com.yy.mobile.utils.RequestParamsUtil

import io.reactivex.Observable

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class HomepageDataModuleImpl : HomepageDataModule {
  
  /**
   * Uses the stock GsonConverterFactory with no custom adapters. The base URL is a fixed
   * UrlSettings value rather than one derived from the nav info.
   */
  override fun requestHomepageNavInfo(): Observable<LiveNavRowData> {
    val baseUrl = UrlSettings.LIVING_NAV_INFO
    val factory = GsonConverterFactory.create()
    val retrofit = buildRetrofit(baseUrl, factory)
    val service = retrofit.create(IHomepageDataService::class.java)
    return service.getHomepageNavInfo(RequestParamsUtil.paramMap(null, null))
  }

  override fun requestHomapageData(loadType: String, navInfo: LiveNavInfo?, subNavInfo: SubLiveNavItem?): Observable<BaseNetData> {
    // The anonymous TypeToken subclass keeps the full generic type LineData<main.HomepageData>, so
    // the adapter registered below applies only to that exact parameterized type.
    val listType = object : TypeToken<LineData<com.yy.mobile.data.main.HomepageData>>() {
    }.type
    val gson = GsonBuilder().registerTypeAdapter(listType, HomepageDataJsonAdapter()).create()
    // Retrofit's baseUrl throws if the URL's path does not end in a slash, so whatever
    // getServerUrl returns must meet that.
    val baseUrl = LivingCoreConstant.getServerUrl(navInfo, subNavInfo)
    val factory = GsonConverterFactory.create(gson)
    val retrofit = buildRetrofit(baseUrl, factory)
    val service = retrofit.create(IHomepageDataService::class.java)
    return service.getHomepageData(RequestParamsUtil.paramMap(loadType, null))
  }

  override fun requestMPHomepageData(loadType: String, navInfo: LiveNavInfo?, subNavInfo: SubLiveNavItem?): Observable<MPBaseNetData> {
    val listType = object : TypeToken<MPLineData<HomepageData>>() {
    }.type
    val gson = GsonBuilder().registerTypeAdapter(listType, MPHomepageDataJsonAdapter()).create()
    val baseUrl = LivingCoreConstant.getServerUrl(navInfo, subNavInfo)
    val factory = GsonConverterFactory.create(gson)
    val retrofit = buildRetrofit(baseUrl, factory)
    val service = retrofit.create(IMPHomepageDataService::class.java)
    return service.getHomepageData(RequestParamsUtil.paramMap(loadType, null))
  }

  override fun requestMoreHomepageData(navInfo: LiveNavInfo?, subNavInfo: SubLiveNavItem?, pageNo: Int, moduleId: Int): Observable<BaseNetData> {
    val listType = object : TypeToken<LineData<com.yy.mobile.data.main.HomepageData>>() {
    }.type
    // BaseNetData itself goes through an error-tolerant adapter, and its lines use the same
    // LineData token as the first page.
    val gson = GsonBuilder().registerTypeAdapter(BaseNetData::class.java, BaseNetDataErrorJsonAdapter()).registerTypeAdapter(listType, HomepageDataJsonAdapter()).create()
    // Unlike the first page, this URL also carries moduleId and pageNo. The method takes no
    // loadType and always sends "2" in the slot that the other calls fill with loadType.
    val baseUrl = LivingCoreConstant.getServerUrl(navInfo, subNavInfo, moduleId, pageNo)
    val factory = GsonConverterFactory.create(gson)
    val retrofit = buildRetrofit(baseUrl, factory)
    val service = retrofit.create(IHomepageDataService::class.java)
    return service.getMoreHomepageData(RequestParamsUtil.paramMap("2",pageNo))
  }


  override fun requestMPMoreHomepageData(lineData: MPLineData<HomepageData>): Observable<MPBaseNetData> {
    val listType = object : TypeToken<MPLineData<HomepageData>>() {
    }.type
    // MPBaseNetData itself is parsed by MoreHomepageDataJsonAdapter, while
    // MPLineData<HomepageData> values decoded through this Gson use MPHomepageDataJsonAdapter.
    val gson = GsonBuilder().registerTypeAdapter(MPBaseNetData::class.java, MoreHomepageDataJsonAdapter()).registerTypeAdapter(listType, MPHomepageDataJsonAdapter()).create()
    // Both the URL and the page come from the line being extended; lineData.page is sent as given,
    // with no increment here.
    val baseUrl = LivingCoreConstant.getMoreServerUrl(lineData)
    val factory = GsonConverterFactory.create(gson)
    val retrofit = buildRetrofit(baseUrl, factory)
    val service = retrofit.create(IMPHomepageDataService::class.java)
    return service.getMoreHomepageData(RequestParamsUtil.paramMap(null, lineData.page))
  }

  override fun requestSubscribeData(navInfo: LiveNavInfo?, subNavInfo: SubLiveNavItem?, loadType: String): Observable<BaseNetData> {
    val listType = object : TypeToken<LineData<com.yy.mobile.data.main.HomepageData>>() {
    }.type
    val gson = GsonBuilder().registerTypeAdapter(listType, HomepageDataJsonAdapter()).create()
    val baseUrl = LivingCoreConstant.getServerUrl(navInfo, subNavInfo)
    val factory = GsonConverterFactory.create(gson)
    val retrofit = buildRetrofit(baseUrl, factory)
    val service = retrofit.create(IHomepageDataService::class.java)
    // Same converter, URL and service call as requestHomapageData; the only difference is -1 in
    // the second paramMap argument, where requestMoreHomepageData passes the page number.
    return service.getHomepageData(RequestParamsUtil.paramMap(loadType, -1))
  }

  override fun requestRecommendAuthor(): Observable<MPBaseNetData> {

    val listType = object : TypeToken<MPLineData<HomepageData>>() {
    }.type
    val gson = GsonBuilder().registerTypeAdapter(listType, MPHomepageDataJsonAdapter()).create()
    // init runs before the constant is read, so RECOMMEND_AUTHOR_POPUP_DIALOG is read after
    // UrlSettings has been set for the current environment type.
    UrlSettings.init(HPBasicActionHandler.getEnvType())
    val baseUrl = UrlSettings.RECOMMEND_AUTHOR_POPUP_DIALOG
    val factory = GsonConverterFactory.create(gson)
    val retrofit = buildRetrofit(baseUrl, factory)
    val service = retrofit.create(IMPHomepageDataService::class.java)
    return service.getRecommendAuthor(RequestParamsUtil.paramMap("",null))

  }

  /**
   * RxJava2CallAdapterFactory lets service methods return Observable, and the HTTP call is only
   * made when that Observable is subscribed.
   */
  private fun buildRetrofit(baseUrl: String, factory: GsonConverterFactory) = Retrofit.Builder()
          .baseUrl(baseUrl)
          .client(okClient)
          .addConverterFactory(factory)
          .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
          .build()

  companion object {
    const val TAG = "HomepageDataModule"

    // Logs full request and response bodies through HPLog under TAG; it is added only when the
    // fallback client is built.
    private val interceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
      HPLog.info(TAG, "retrofitCallback = $message"); }).apply { level = HttpLoggingInterceptor.Level.BODY }
    private val okClient: OkHttpClient


    // Kotlin runs companion initializers in source order, so interceptor must stay declared above
    // this block; if it were moved below, it would still be null when the fallback client is
    // built.
    init {
      // Prefer the GSLB client; fall back to a plain client with body logging
      okClient = HPBasicActionHandler.gslbClient() ?: OkHttpClient.Builder().addInterceptor(interceptor).build()
    }
  }
}
