/*
 * Drives HomeContentPresenter through a recording view and a loopback server. pages records each
 * delivered page, noData records (visible, isError) pairs, finished counts how many times the
 * refresh animation ended, and dialogs counts popups. Replies arrive on background threads and
 * reach the view through the main looper, so every step waits with waitFor.
 */
package com.yy.mobile.presenter

import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.data.meipai.MPRecommendDialogData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.json
import com.yy.mobile.line
import com.yy.mobile.live
import com.yy.mobile.mpReply
import com.yy.mobile.presenter.homepage.HomeContentPresenter
import com.yy.mobile.serve
import com.yy.mobile.ui.homepage.IHomeContentViewExtend
import com.yy.mobile.utils.ContextHolder
import com.yy.mobile.utils.SharedPreferencesUtils
import com.yy.mobile.utils.StringUtil
import com.yy.mobile.waitFor

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeContentPresenterTest {

    private class RecordingView : IHomeContentViewExtend {
        val pages = mutableListOf<List<Any>>()
        val noData = mutableListOf<Pair<Boolean, Boolean>>()
        var finished = 0
        var dialogs = 0

        override fun refreshOrAddRecyclerView(refresh: Boolean, list: MutableList<LineDataMultiType>) {
            // Each row is recorded as its live's sid, or as its type when it is not an MP live.
            pages += list.map { (it.data as? MPLiveInfoData)?.sid ?: it.type }
        }

        override fun finishRefreshAnimation(isLoadMore: Boolean, delayed: Int) {
            finished++
        }

        override fun switchLoadingStatus(visible: Boolean) {}

        override fun switchNoDataStatus(visible: Boolean, isError: Boolean) {
            noData += visible to isError
        }

        override fun showRecommendAuthorDialog(dialogData: MPRecommendDialogData) {
            dialogs++
        }
    }

    private val view = RecordingView()
    private val presenter = HomeContentPresenter(view)

    private fun loadFirstPage() = presenter.requestHomePageData("2", LiveNavInfo(1, "yylive"), SubLiveNavItem(2, "hot"))

    /**
     * Each load-more ends the animation once, so waiting for the running count marks that call as
     * done.
     */
    private fun loadMore(expectedFinished: Int) {
        presenter.requestMoreHomePageData()
        waitFor { view.finished == expectedFinished }
    }

    @Test
    fun firstPageHoldsLaterLinesBackAndMorePagesAdvanceToOneEndMarker() {
        val server = serve(mapOf(
                "/mobile/nav/yylive/hot/" to json(mpReply(line(1, 10002, listOf(live(1), live(2)), isLastPage = 0),
                        line(2, 10002, listOf(live(9), live(8))), line(3, 555, listOf()))),
                "/home/nav/yylive/hot/1/" to json("""{"data":${line(1, 10002, listOf(live(3), live(4)))}}"""),
                "/home/nav/yylive/hot/2/" to json("""{"data":${line(2, 10002, listOf(live(5), live(6)))}}""")))
        // Clears sids left by other tests so none of these are skipped as duplicates.
        LineDataMultiType.removeAllSids()
        loadFirstPage()
        waitFor { view.pages.size == 1 }
        presenter.requestMoreHomePageData()
        Thread.sleep(1000)
        // the reply is mapped on the main thread, so paging state is untouched until the looper runs
        assertEquals(-1, LineDataMultiType.getLivePosition(3))
        waitFor { view.finished == 1 }
        loadMore(2)
        loadMore(3)
        // Once every line is exhausted, a further load still ends the animation but sends no
        // request and delivers no page.
        loadMore(4)
        assertEquals(listOf(listOf(1L, 2L), listOf(3L, 4L), listOf<Any>(5L, 6L, 109)), view.pages)
        assertEquals(listOf("/mobile/nav/yylive/hot/?loadType=2", "/home/nav/yylive/hot/1/?page=2", "/home/nav/yylive/hot/2/?page=1"),
                (1..server.requestCount).map { server.takeRequest().path })
        server.shutdown()
    }

    @Test
    fun emptyReplyAndServerErrorShowNoData() {
        // An MP reply with no lines counts as no data.
        val server = serve(mapOf("/mobile/nav/yylive/hot/" to json(mpReply())))
        loadFirstPage()
        waitFor { view.noData.isNotEmpty() }
        server.shutdown()
        // A fresh server with no routes answers 404, and serve also re-points UrlSettings at it.
        serve(mapOf())
        loadFirstPage()
        waitFor { view.noData.size == 2 }
        // The empty reply and the 404 both report (visible, not error).
        assertEquals(listOf(true to false, true to false), view.noData)
        assertEquals(0, view.pages.size)
    }

    @Test
    fun popupCountFromAnEarlierDayStartsAgain() {
        // The holder's context is set before the request so that code reading the holder finds
        // one.
        ContextHolder.getInstance().context = RuntimeEnvironment.getApplication()
        val prefs = SharedPreferencesUtils.getDefaultPrf(RuntimeEnvironment.getApplication())
        // The stored value is "date_count"; this one belongs to an earlier day and already counts
        // 5.
        prefs.edit().putString("sp_recommend_author_dialog_times_key", "20000101_5").commit()
        serve(mapOf("/recommend/author/" to json(mpReply("""{"type":10007,"data":[{"shouldShow":true,"noClickTime":0,"popupTimes":1}]}"""))))
        presenter.requestRecommendAuthor()
        waitFor { view.dialogs == 1 }
        // The count restarts at today with 1 instead of going on from 5.
        assertEquals("${StringUtil.getDate()}_1", prefs.getString("sp_recommend_author_dialog_times_key", ""))
    }
}
