/*
 * Shows HomeFragment or FollowContentFragment in a Robolectric FragmentActivity against a loopback
 * server. Each test fills routes before showing the fragment, and because routes is read on every
 * request, any path left unset answers 404. The tests read tab titles from the pager's adapter,
 * rows from the content RecyclerView's adapter, and the text of the subscribe-tips view.
 */
package com.yy.mobile.ui

import android.support.v4.app.FragmentActivity
import android.support.v4.util.ArraySet
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.data.main.LiveInfoData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.json
import com.yy.mobile.line
import com.yy.mobile.live
import com.yy.mobile.mpReply
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.presenter.MultiLinePresenter
import com.yy.mobile.serve
import com.yy.mobile.ui.follow.FollowContentFragment
import com.yy.mobile.ui.homepage.HomeFragment
import com.yy.mobile.ui.viewholder.HomeContentAdapter
import com.yy.mobile.waitFor

import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private val routes = mutableMapOf<String, MockResponse>()
    private val server = serve(routes)
    private val subscribe = "/mobile/nav/subscribe/idx/"

    @After
    fun stop() = server.shutdown()

    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun showHome(): FragmentActivity = host().also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment(), "home").commitNow()
    }

    /**
     * Gives null while the pager has no adapter yet.
     */
    private fun tabs(activity: FragmentActivity) = activity.findViewById<ViewPager>(R.id.hp_home_pager).adapter
            ?.let { tabs -> (0 until tabs.count).map { tabs.getPageTitle(it).toString() } }

    /**
     * Gives null until the recycler view and its HomeContentAdapter exist.
     */
    private fun rowCount(root: View) = (root.findViewById<RecyclerView>(R.id.rv_home_content_recyclerview)?.adapter as? HomeContentAdapter)?.itemCount

    @Test
    fun homepageShowsTheServersTabsEachWithItsFeed() {
        // A signed-out user (uid 0) must get no subscribe request and no tips.
        HPBasicActionHandler.setUser(0L, "")
        routes["/navs/"] = json("""{"code":0,"data":[{"id":1,"name":"Live","biz":"yylive"},{"id":2,"name":"Dance","biz":"dance"}]}""")
        routes["/home/nav/yylive/idx/"] = json(mpReply(line(1, 10002, listOf(live(1), live(2)))))
        val activity = showHome()
        assertTrue(waitFor { tabs(activity) == listOf("Live", "Dance") })
        // The feed's two lives give three rows.
        assertTrue(waitFor { rowCount(activity.window.decorView) == 3 })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.hp_home_subscribe_tips).visibility)
        assertTrue((1..server.requestCount).none { server.takeRequest().path.startsWith(subscribe) })
    }

    @Test
    fun localTabsWhenTheNavRequestFailsOrIsEmpty() {
        // These local tabs are used both when /navs/ has no route (404) and when it returns an
        // empty list.
        val local = listOf("推荐", "歌舞", "户外", "脱口秀")
        val failed = showHome()
        assertTrue(waitFor { tabs(failed) == local })
        routes["/navs/"] = json("""{"code":0,"data":[]}""")
        val empty = showHome()
        assertTrue(waitFor { tabs(empty) == local })
    }

    @Test
    fun signedInUserSeesTheLiveFollowedAnchorsOnce() {
        HPBasicActionHandler.setUser(7L, "open-7")
        // Both items are the same anchor, uid 21.
        routes[subscribe] = json("""[{"type":1005,"data":[{"type":4,"uid":21,"name":"Anna"},{"type":1,"uid":21,"name":"Anna"}]}]""")
        val activity = showHome()
        val tips = activity.findViewById<TextView>(R.id.hp_home_subscribe_tips)
        assertTrue(waitFor { tips.visibility == View.VISIBLE })
        // The text expects a count of 1 and the names "Anna, Anna".
        val text = activity.getString(R.string.hp_subscribe_tips, 1, "Anna, Anna")
        assertEquals(text, tips.text.toString())
        (activity.supportFragmentManager.findFragmentByTag("home") as HomeFragment)
                .showSubscribeTips(listOf(LiveInfoData(name = "Ben")), ArraySet())
        // The tips keep their first text after a second call with a different anchor.
        assertEquals(text, tips.text.toString())
    }

    @Test
    fun followPageIsAFollowContentFragmentWithTheFollowChannelsFeed() {
        routes[subscribe] = json(mpReply(line(1, 10002, listOf(live(1), live(2)))))
        val fragment = FollowContentFragment.newInstance(LiveNavInfo(2, "subscribe"), SubLiveNavItem(2, "idx"), 0)
        assertTrue(fragment is FollowContentFragment)
        host().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val adapter = fragment.view!!.findViewById<RecyclerView>(R.id.rv_home_content_recyclerview).adapter as HomeContentAdapter
        // The adapter's presenter records the fragment's class name as its fromType.
        assertEquals("FollowContentFragment", (adapter.presenter as MultiLinePresenter).fromType)
        assertTrue(waitFor { adapter.itemCount == 3 })
    }
}
