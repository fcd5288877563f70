/*
 * Robolectric tests that open SubNavActivity through its ARouter route and feed it from a
 * MockWebServer built by serve(routes), where routes maps a request path to its reply. Tests fill
 * routes before a load and replace entries mid-test to change what the next load gets. rows and
 * noDataText read the adapter and the empty-state view, and waitFor polls them until the
 * asynchronous loads land. The tests cover the first screen, click statistics, paging to the end,
 * the empty state, tab return, refresh, retry and a timeout.
 */
package com.yy.mobile.ui

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.HomepageEntryPoint
import com.yy.mobile.constant.LivingCoreConstant
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.json
import com.yy.mobile.line
import com.yy.mobile.live
import com.yy.mobile.mpReply
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.serve
import com.yy.mobile.ui.homepage.HomeContentFragment
import com.yy.mobile.ui.subnav.SubNavActivity
import com.yy.mobile.ui.viewholder.HomeContentAdapter
import com.yy.mobile.waitFor

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

import java.util.concurrent.TimeUnit

/**
 * Opens the sub-nav route as the host does: init(), then ARouter with a LiveNavInfo and a SubLiveNavItem.
 */
fun openSubNav(): SubNavActivity {
    // Runs before build(): the stub Postcard looks the path up at navigation time, and an
    // unregistered path only logs, which would leave nextStartedActivity null.
    HomepageEntryPoint.INSTANCE.init()
    val app = RuntimeEnvironment.getApplication()
    ARouter.getInstance().build(LivingCoreConstant.PATH_TO_SUB_NAV_ACTIVITY).with(Bundle().apply {
        putParcelable(HomeContentFragment.KEY_NAV_INFO, LiveNavInfo(1, "yylive"))
        putParcelable(HomeContentFragment.KEY_SUB_NAV_INFO, SubLiveNavItem(2, "hot"))
    }).navigation(app)
    // navigation() only calls startActivity, which Robolectric records instead of launching, so
    // the intent is read back here and the activity is built from it; setup() takes it through
    // create, start and resume.
    val intent = shadowOf(app).nextStartedActivity
    assertEquals(SubNavActivity::class.java.name, intent.component!!.className)
    return Robolectric.buildActivity(SubNavActivity::class.java, intent).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class SubNavActivityTest {
    private val feed = "/mobile/nav/yylive/hot/"
    private val routes = mutableMapOf<String, MockResponse>()
    private val server: MockWebServer = serve(routes)

    @After
    fun stop() = server.shutdown()

    /** Each row's live sid, or its type. */
    private fun rows(activity: SubNavActivity) = (activity.findViewById<RecyclerView>(R.id.rv_home_content_recyclerview).adapter
            as HomeContentAdapter).items.map { (it.data as? MPLiveInfoData)?.sid ?: it.type }

    /**
     * Null while ll_no_data is not VISIBLE, otherwise the message it shows; tests wait for this to
     * turn non-null or null.
     */
    private fun noDataText(activity: SubNavActivity): String? = activity.findViewById<View>(R.id.ll_no_data)
            .takeIf { it.visibility == View.VISIBLE }?.let { activity.findViewById<TextView>(R.id.hp_tv_no_data).text.toString() }

    /**
     * The result of waitFor is not asserted, so a pull-up that adds nothing still returns. Idling
     * the main looper then lets a delayed finishLoadmore clear the stub's loading flag; without
     * that, the next autoLoadmore would be ignored.
     */
    private fun pullUp(activity: SubNavActivity, rowCount: Int) {
        activity.findViewById<SmartRefreshLayout>(R.id.srl_home_refresh).autoLoadmore()
        waitFor { rows(activity).size == rowCount }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
    }

    @Test
    fun routeShowsTheChannelFeedAndPullingUpPagesToTheEnd() {
        // The first screen shows only lives 1 and 2; the second line's item appears only after the
        // second pull-up.
        routes[feed] = json(mpReply(line(1, 10002, listOf(live(1), live(2)), isLastPage = 0),
                line(2, 10001, listOf("""{"sid":61,"name":"Music"}"""))))
        routes["/home/nav/yylive/hot/1/"] = json("""{"data":${line(1, 10002, listOf(live(3), live(4)))}}""")
        routes["/home/nav/yylive/hot/2/"] = json("""{"data":${line(2, 10001, listOf("""{"sid":62,"name":"Games"}"""))}}""")
        val activity = openSubNav()
        assertTrue(waitFor { rows(activity).size == 2 })
        val list = activity.findViewById<RecyclerView>(R.id.rv_home_content_recyclerview)
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 2000)
        assertEquals("live 2", list.getChildAt(1).findViewById<TextView>(R.id.hp_live_title).text.toString())
        assertEquals(400, list.getChildAt(1).width + 30)
        list.getChildAt(1).performClick()
        // The HiidoSDK stub keeps every report in sent. The last event 10002 is this click, and
        // its page_id joins the nav and sub-nav names passed in openSubNav.
        val click = HiidoSDK.instance().sent.last { it.event == "10002" }.properties
        assertEquals(listOf("2", "1", "yylive_hot"), listOf(click["sid"], click["pstn_id"], click["page_id"]))

        // Registered after the first screen, so only pull-ups are counted: 2 rows from page 1 plus
        // 3 from page 2 (10001, 108, 109) give 5.
        var inserted = 0
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                inserted += itemCount
            }
        })
        pullUp(activity, 4)
        pullUp(activity, 7)
        pullUp(activity, 7)
        // Live rows give Long sids and other rows their Int type, hence listOf<Any>; the third
        // pull-up left the 7 rows unchanged.
        assertEquals(listOf<Any>(1L, 2L, 3L, 4L, 10001, 108, 109), rows(activity))
        assertEquals(5, inserted)
        // the recommend-author request, the feed and two pages: the last pull-up sends nothing
        assertEquals(4, server.requestCount)
    }

    @Test
    fun noDataTabComingBackRefreshAndRetry() {
        routes[feed] = json(mpReply())
        val activity = openSubNav()
        waitFor { noDataText(activity) != null }
        assertEquals(activity.getString(R.string.hp_network_missing), noDataText(activity))

        routes[feed] = json(mpReply(line(1, 10002, listOf(live(1), live(2)))))
        val fragment = activity.supportFragmentManager.findFragmentByTag(HomeContentFragment.TAG)!!
        // Hiding and then showing the fragment, as when the tab comes back, triggers a reload that
        // now gets two lives, shown as 3 rows.
        fragment.userVisibleHint = false
        fragment.userVisibleHint = true
        assertTrue(waitFor { rows(activity).size == 3 && noDataText(activity) == null })

        routes[feed] = json(mpReply())
        activity.findViewById<SmartRefreshLayout>(R.id.srl_home_refresh).autoRefresh()
        assertTrue(waitFor { noDataText(activity) != null })

        routes[feed] = json(mpReply(line(1, 10002, listOf(live(5), live(6)))))
        activity.findViewById<View>(R.id.tv_click_retry).performClick()
        assertTrue(waitFor { rows(activity) == listOf<Any>(5L, 6L, 109) && noDataText(activity) == null })
        // takeRequest drains requests in arrival order. Keeping only feed requests gives one
        // loadType per load: first open 2, tab return 3, refresh 2, retry 3.
        val loadTypes = (1..server.requestCount).map { server.takeRequest().requestUrl }
                .filter { it.encodedPath() == feed }.map { it.queryParameter("loadType") }
        assertEquals(listOf("2", "3", "2", "3"), loadTypes)
    }

    @Test
    fun networkTimeoutShowsTheErrorState() {
        // NO_RESPONSE never answers, so the client has to time out; waitFor gets a longer limit,
        // and the error text differs from the one for an empty reply.
        routes[feed] = MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
        val activity = openSubNav()
        assertTrue(waitFor(20000) { noDataText(activity) != null })
        assertEquals(activity.getString(R.string.hp_network_missing_error), noDataText(activity))
    }
}
