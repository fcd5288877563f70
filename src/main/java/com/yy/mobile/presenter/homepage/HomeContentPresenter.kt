/*
 * Loads homepage lines from HomepageDataModule on the io thread, maps them on the main thread and
 * pushes them to the view. dataMapper chooses the first line that still pages as currentLine and
 * holds every later line in cacheLine. requestMoreHomePageData then pages currentLine, and
 * moreDataMapper moves on to cached lines as each one runs out. The two mappers share
 * needLoadMore, currentLine and cacheLine, and requestHomePageData resets all three, so it must
 * run before any load-more. A timed recommend-author dialog is capped per day through shared
 * preferences, and destroy drops the view and disposes every tracked subscription.
 */
package com.yy.mobile.presenter.homepage

import com.yy.mobile.api.HPLog
import com.yy.mobile.constant.LivingCoreConstant
import com.yy.mobile.constant.LivingCoreConstant.Live_MODULE_NO_MORE_CODE
import com.yy.mobile.data.base.HomepageData
import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPBaseNetData
import com.yy.mobile.data.meipai.MPLineData
import com.yy.mobile.data.meipai.MPRecommendDialogData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.model.HomepageDataModule
import com.yy.mobile.model.HomepageDataModuleImpl
import com.yy.mobile.statistic.HiidoReportHelper
import com.yy.mobile.ui.homepage.IHomeContentViewExtend
import com.yy.mobile.utils.ContextHolder
import com.yy.mobile.utils.RxUtils
import com.yy.mobile.utils.SharedPreferencesUtils
import com.yy.mobile.utils.StringUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class HomeContentPresenter(var view: IHomeContentViewExtend?) {

    companion object {
        const val TAG = "HomeContentPresenter"
    }

    /**
     * True while some line still has pages; dataMapper sets it, and moreDataMapper clears it only
     * once currentLine and cacheLine are both exhausted.
     */
    private var needLoadMore = false
    /**
     * Line whose next page requestMoreHomePageData fetches; its page field already holds the page
     * to request.
     */
    private var currentLine: MPLineData<HomepageData>? = null
    /**
     * Lines after the first pageable one, held back with their data emptied and served one at a
     * time once currentLine runs out.
     */
    private var cacheLine = mutableListOf<MPLineData<HomepageData>>()
    private var dialogDisposable: Disposable? = null
    /**
     * Every subscription is added here for destroy; nothing is ever removed, so the list grows
     * with each request.
     */
    private val disposableList = mutableListOf<Disposable>()

    internal var module: HomepageDataModule

    init {
        module = HomepageDataModuleImpl()
    }

    private val dataMapper = object : Function<MPBaseNetData, MutableList<LineDataMultiType>> {
        override fun apply(t: MPBaseNetData): MutableList<LineDataMultiType> {
            HPLog.info(TAG, "dataMapper: $t")
            // Filtered lines are removed first, so they can never become currentLine or enter the
            // cache.
            t.data.removeAll(DataMapperFilter)
            t.data.forEach { line ->
                if (!needLoadMore && line.needLoadMore()) {
                    line.page += 1
                    currentLine = line
                    needLoadMore = true
                } else {
                    if (needLoadMore) {
                        cacheLine.add(line)
                    }
                }
            }
            // Cached lines leave the first response with emptied data, so their content only
            // arrives through later load-more requests.
            t.data.removeAll(cacheLine)
            cacheLine.forEach {
                it.data.clear()
            }
            // The end marker is appended only once nothing is left to page, and not to an empty
            // result, so an empty response still reaches the no-data branch.
            if (!needLoadMore && t.data.isNotEmpty()) {
                t.data.add(MPLineData<HomepageData>().apply { type = Live_MODULE_NO_MORE_CODE })
            }
            return LineDataMultiType.mpConvert(t.data)
        }
    }
    private val moreDataMapper = object : Function<MPBaseNetData, MutableList<LineDataMultiType>> {
        override fun apply(t: MPBaseNetData): MutableList<LineDataMultiType> {
            HPLog.info(TAG, "moreDataMapper: $t")
            // The response's first line replaces currentLine with the previous page plus one; the
            // old value is read inside apply before reassignment, and an empty response sets it to
            // null.
            currentLine = t.data.getOrNull(0)?.apply { page = currentLine!!.page + 1 }
            // A finished or missing line hands over to the next cached line, and paging only stops
            // when the cache is empty.
            if (currentLine?.needLoadMore() != true) {
                if (cacheLine.isEmpty()) {
                    needLoadMore = false
                } else {
                    currentLine = cacheLine[0]
                    cacheLine.removeAt(0)
                }
            }
            // Once paging stops, the end marker is appended even to an empty response, so the view
            // still receives a one-item list.
            if (!needLoadMore) {
                t.data.add(MPLineData<HomepageData>().apply { type = Live_MODULE_NO_MORE_CODE })
            }
            return LineDataMultiType.mpConvert(t.data)
        }
    }
    private val recommendAuthorMapper = RecommendAuthorMapper

    /**
     * Paging state is reset before the request, so a refresh never continues an older chain.
     */
    fun requestHomePageData(loadType: String, navInfo: LiveNavInfo?, subNav: SubLiveNavItem?) {
        needLoadMore = false
        currentLine = null
        cacheLine.clear()
        HiidoReportHelper.sendMPRequestHomepageData()
        disposableList += module.requestMPHomepageData(loadType, navInfo, subNav)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(dataMapper)
                .subscribe({
                    // An empty list here means the filtered first page had no lines.
                    if (it.isEmpty()) {
                        view?.switchLoadingStatus(false)
                        view?.switchNoDataStatus(true)
                        return@subscribe
                    }
                    HPLog.info(TAG, "requestHomePageData: size = ${it.size} data = $it")
                    view?.switchLoadingStatus(false)
                    view?.switchNoDataStatus(false)
                    view?.refreshOrAddRecyclerView(true, it)
                }, {
                    HPLog.error(TAG, "requestHomePageData: error = $it")
                    view?.switchLoadingStatus(false)
                    // The flag is true only for timeouts and unresolved hosts, separating network
                    // failures from other errors.
                    view?.switchNoDataStatus(true, it is SocketTimeoutException || it is UnknownHostException)
                })
    }

    fun requestRecommendAuthor() {
        // map comes before subscribeOn, so this mapper runs on the io thread, while the homepage
        // mappers run on the main thread after observeOn.
        disposableList += module.requestRecommendAuthor()
                .map(recommendAuthorMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    HPLog.info(TAG, "requestRecommendAuthor: $it")
                    if (it.shouldShow) {
                        startCountdown(it)
                    }
                }, RxUtils.errorConsumer(TAG))
    }

    /**
     * Waits noClickTime seconds, then shows the dialog only if today's stored count is below
     * popupTimes, saving the raised count first.
     */
    private fun startCountdown(dialogData: MPRecommendDialogData) {
        dialogDisposable = Observable.timer(dialogData.noClickTime, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val sp = SharedPreferencesUtils.getDefaultPrf(ContextHolder.getInstance().context)
                    val storedTimes = sp?.getString(LivingCoreConstant.SP_RECOMMEND_AUTHOR_DIALOG_TIMES_KEY, "") ?: ""
                    // stored as "<date>_<count>"; the count only applies to today
                    var times = if (storedTimes.isEmpty()) {
                        0
                    } else {
                        val data = storedTimes.split("_")
                        // Example: stored "<today>_2" with popupTimes 3 gives times 2, so the
                        // dialog shows and "<today>_3" is saved; the next time 3 is not below 3,
                        // and an older date restarts the count at 0.
                        if (data[0] == StringUtil.getDate()) data[1].toInt() else 0
                    }

                    HPLog.info(TAG, "startCountdown: times is $times, popupTimes is ${dialogData.popupTimes}")
                    if (times < dialogData.popupTimes) {
                        sp.edit().putString(LivingCoreConstant.SP_RECOMMEND_AUTHOR_DIALOG_TIMES_KEY,
                                "${StringUtil.getDate()}_${times + 1}").apply()
                        view?.showRecommendAuthorDialog(dialogData)
                    }
                }, {
                    HPLog.error(TAG, "startCountdown: $it")
                })
        // Also kept in its own field, so disposeDialog can cancel just the pending countdown.
        disposableList += dialogDisposable!!
    }

    fun disposeDialog() = dialogDisposable?.dispose()

    fun requestMoreHomePageData() {
        // No request is sent unless a first page found a pageable line; the refresh animation is
        // still ended.
        if (needLoadMore && currentLine != null) {
            disposableList += module.requestMPMoreHomepageData(currentLine!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(moreDataMapper)
                    .subscribe({
                        HPLog.info(TAG, "requestMoreHomePageData: size = ${it.size} $it")
                        if (it.isNotEmpty()) {
                            view?.refreshOrAddRecyclerView(false, it)
                        }
                        // Success, error and the skipped path each end the animation, so the
                        // load-more indicator always stops.
                        view?.finishRefreshAnimation(true, 100)
                    }, {
                        HPLog.error(TAG, "requestMoreHomePageData: error = $it")
                        view?.finishRefreshAnimation(true, 100)
                    })
        } else {
            view?.finishRefreshAnimation(true, 100)
        }
    }

    fun reportHiidoLifeCycle(pageId: String, isVisble: Boolean) {
        if (isVisble) {
            HiidoReportHelper.reportHomepageResume(pageId)
        } else {
            HiidoReportHelper.reportHomepagePause(pageId)
        }
    }

    /**
     * The view is cleared first, so callbacks that still arrive do nothing through view?, and then
     * all tracked subscriptions are disposed.
     */
    fun destroy() {
        view = null
        disposableList.forEach {
            RxUtils.dispose(it)
        }
    }
}
