/*
 * Declares the homepage data-source contract. Each request method returns an RxJava Observable of
 * a parsed response instead of blocking. The methods cover the nav bar, first pages, further
 * pages, subscriptions and recommended authors, split across two response families, BaseNetData
 * and MPBaseNetData.
 */
package com.yy.mobile.model

import com.google.gson.Gson
import com.yy.mobile.data.base.HomepageData
import com.yy.mobile.data.main.BaseNetData
import com.yy.mobile.data.meipai.MPBaseNetData
import com.yy.mobile.data.meipai.MPLineData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.LiveNavRowData
import com.yy.mobile.data.nav.SubLiveNavItem

import io.reactivex.Observable

interface HomepageDataModule {
  companion object {
    /**
     * A single default-configured Gson, created once when the companion loads and shared through
     * HomepageDataModule.mGson.
     */
    val mGson: Gson = Gson()
  }

  fun requestHomepageNavInfo(): Observable<LiveNavRowData>

  fun requestHomapageData(loadType: String, navInfo: LiveNavInfo?, subNavInfo: SubLiveNavItem?): Observable<BaseNetData>

  fun requestMPHomepageData(loadType: String, navInfo: LiveNavInfo?, subNavInfo: SubLiveNavItem?): Observable<MPBaseNetData>

  fun requestMoreHomepageData(navInfo: LiveNavInfo?, subNavInfo: SubLiveNavItem?, pageNo: Int, moduleId: Int): Observable<BaseNetData>

  fun requestMPMoreHomepageData(lineData: MPLineData<HomepageData>): Observable<MPBaseNetData>

  fun requestSubscribeData(navInfo: LiveNavInfo?, subNavInfo: SubLiveNavItem?, loadType: String): Observable<BaseNetData>

  fun requestRecommendAuthor(): Observable<MPBaseNetData>
}
