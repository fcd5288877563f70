/*
 * Loads the home page's navigation tabs and the subscribed-stream tips, and passes both to an
 * IHomeView. Each network request runs on the io scheduler and delivers on the Android main
 * thread. Every request is held in one CompositeDisposable, so destroy cancels all of them at
 * once. Navigation falls back to a built-in tab list when the server returns no tabs or fails. The
 * subscribe request runs only for a logged-in user, and only while the tips flag is false.
 */
package com.yy.mobile.presenter.homepage

import android.support.v4.util.ArraySet

import com.google.gson.Gson
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.api.HPLog
import com.yy.mobile.data.main.HomepageData
import com.yy.mobile.data.main.LineData
import com.yy.mobile.data.main.LiveInfoData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.LiveNavRowData
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.model.HomepageDataModule
import com.yy.mobile.model.HomepageDataModuleImpl
import com.yy.mobile.ui.homepage.IHomeView
import com.yy.mobile.utils.RxUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * The view is nullable and destroy clears it, so each callback reaches it through a safe call and
 * drops its result after teardown.
 */
class HomeFragmentPresenter(private var view: IHomeView?) {

    private var module: HomepageDataModule = HomepageDataModuleImpl()
    /**
     * While true, requestSubscribeInfo makes no request and only logs; nothing in this class sets
     * it.
     */
    var hasShowSubscribeTips: Boolean = false
    private val disposable = CompositeDisposable()

    fun requestNavData() {
        disposable.add(module.requestHomepageNavInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<LiveNavRowData> {
                    // An empty tab list from the server is handled like a failure and replaced by
                    // localNavs.
                    if (it.data.isEmpty()) {
                        view?.refreshNavList(localNavs())
                    } else {
                        view?.refreshNavList(it.data)
                    }
                }, Consumer<Throwable> {
                    HPLog.error(TAG, "requestNavData: error = ${it.localizedMessage}")
                    view?.refreshNavList(localNavs())
                }))
    }

    /**
     * Skips the network and shows the single fixed tab from mpAssumeNavs.
     */
    fun mpRequestNavData() {
        view?.refreshNavList(mpAssumeNavs())
    }

    fun requestSubscribeInfo() {
        if (HPBasicActionHandler.isLogined() && !hasShowSubscribeTips) {
            // Only the first LineData of the reply is used; if the reply list is empty, first()
            // throws and the error goes to RxUtils.errorConsumer instead of the view.
            disposable.add(module.requestSubscribeData(LiveNavInfo(2, "subscribe"),
                    SubLiveNavItem(2, "idx"),
                    if (hasShowSubscribeTips) "2" else "1").map { lines -> lines.first() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<LineData<HomepageData>> {
                        // Only the first element's type is checked before every element is cast to
                        // LiveInfoData; the set keeps each uid once, so repeated uids collapse.
                        if (it.data.isNotEmpty() && it.data[0] is LiveInfoData) {
                            val uidSet = ArraySet<Long>()
                            it.data.forEach {
                                val data = it as LiveInfoData
                                uidSet.add(data.uid)
                            }
                            view?.showSubscribeTips(it.data as List<LiveInfoData>, uidSet)
                        }
                    }, RxUtils.errorConsumer(TAG)))
        } else {
            HPLog.info(TAG, "requestSubscribeInfo: ${HPBasicActionHandler.isLogined()}, hasShowSubscribeTips = $hasShowSubscribeTips")
        }
    }

    /**
     * Parses a fixed four-tab JSON payload with Gson on each call and returns its data list, used
     * when the server gives no tabs.
     */
    fun localNavs(): List<LiveNavInfo> {
        val local = "{\"code\":0,\"message\":\"success\",\"data\":[{\"id\":76,\"name\":\"推荐\",\"platform\":11,\"biz\":\"index\",\"url\":\"\",\"sort\":10,\"selected\":1,\"pic\":\"\"},{\"id\":79,\"name\":\"歌舞\",\"platform\":11,\"biz\":\"singdance\",\"url\":\"\",\"sort\":9,\"selected\":0,\"pic\":\"\"},{\"id\":78,\"name\":\"户外\",\"platform\":11,\"biz\":\"outdoor\",\"url\":\"\",\"sort\":8,\"selected\":0,\"pic\":\"\"},{\"id\":77,\"name\":\"脱口秀\",\"platform\":11,\"biz\":\"talk\",\"url\":\"\",\"sort\":7,\"selected\":0,\"pic\":\"\"}]}"
        return Gson().fromJson(local, LiveNavRowData::class.java).data
    }

    private fun mpAssumeNavs(): List<LiveNavInfo> {
        return listOf(LiveNavInfo(0, "yylive"))
    }

    /**
     * Drops the view and cancels every in-flight request; a disposed CompositeDisposable also
     * disposes anything added later, so requests started after this never deliver.
     */
    fun destroy() {
        this.view = null
        disposable.dispose()
    }

    companion object {
        const val TAG = "HomeFragmentPresenter"
    }
}
