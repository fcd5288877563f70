/*
 * Tests HomepageDataModuleImpl against a loopback MockWebServer. Each test enqueues a reply, calls
 * one request method, blocks for its first emission, and then checks the recorded path and query
 * and how the JSON was read. Replies are served in the order they were enqueued, so each reply is
 * queued before its request. @Before points UrlSettings at the server and @After shuts it down.
 */
package com.yy.mobile.model

import com.yy.mobile.data.base.HomepageData
import com.yy.mobile.data.main.LiveInfoData
import com.yy.mobile.data.meipai.MPBannerData
import com.yy.mobile.data.meipai.MPLineData
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.data.meipai.MPNavigationData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.banner
import com.yy.mobile.line
import com.yy.mobile.live
import com.yy.mobile.mpReply
import com.yy.mobile.presenter.homepage.RecommendAuthorMapper
import com.yy.mobile.constant.UrlSettings

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class HomepageDataModuleTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh server and module.
     */
    private val server = MockWebServer()
    private val module = HomepageDataModuleImpl()
    /**
     * The item of type 19 is not a legal type, so every read of this line drops it.
     */
    private val mainLine = """{"id":7,"type":1005,"biz":"subscribe","isLastPage":1,"data":[
        {"type":4,"uid":21,"sid":11,"title":"a"},{"type":19,"uid":22,"sid":12},{"type":1,"uid":23,"sid":13}]}"""

    @Before
    fun start() {
        server.start(InetAddress.getLoopbackAddress(), 0)
        System.setProperty(UrlSettings.SERVER_SETTING, server.url("/").toString())
        UrlSettings.init(0)
    }

    @After
    fun stop() = server.shutdown()

    private fun reply(body: String) = server.enqueue(MockResponse().setBody(body))

    /**
     * takeRequest blocks until a request has arrived; it is called after blockingFirst, so the
     * request has already been made.
     */
    private fun requestPath() = server.takeRequest().path

    @Test
    fun navInfoIsReadFromTheNavList() {
        reply("""{"code":0,"message":"success","data":[{"id":1,"name":"Live","biz":"yylive"},{"id":2,"name":"Dance","biz":"dance"}]}""")
        val navs = module.requestHomepageNavInfo().blockingFirst()
        assertEquals("/navs/", requestPath())
        assertEquals(listOf("yylive", "dance"), navs.data.map { it.biz })
    }

    @Test
    fun mpFeedReadsItemsByModuleTypeAndDropsBannersOutOfShowTime() {
        // The first banner's end time is in the future; the second's, 1000, has passed. The 10002
        // line says it is not the last page. Type 555 is not a known module type.
        reply(mpReply(line(1, 10000, listOf(banner(5, 4102444800000), banner(6, 1000))),
                line(2, 10001, listOf("""{"sid":61,"name":"Music"}""")),
                line(3, 10002, listOf(live(11)), isLastPage = 0),
                line(4, 555, listOf(live(12)))))
        val lines = module.requestMPHomepageData("2", LiveNavInfo(1, "yylive"), SubLiveNavItem(2, "hot")).blockingFirst().data
        // The loadType goes into the query, and no page parameter appears.
        assertEquals("/mobile/nav/yylive/hot/?loadType=2", requestPath())
        assertEquals(5, (lines[0].data[0] as MPBannerData).id)
        // A banner out of its show time is kept as a null in its slot, not removed, so the indexes
        // of the other items do not shift.
        assertNull(lines[0].data[1])
        assertEquals("Music", (lines[1].data[0] as MPNavigationData).name)
        assertEquals(11L, (lines[2].data[0] as MPLiveInfoData).sid)
        // isLastPage 0 means the line needs a load-more.
        assertTrue(lines[2].needLoadMore())
        // The unknown module type 555 reads no items.
        assertTrue(lines[3].data.isEmpty())
    }

    @Test
    fun morePageIsTheLinesNextPage() {
        reply("""{"code":0,"data":${line(3003, 10002, listOf(live(15)))}}""")
        val current = MPLineData<HomepageData>().apply { biz = "yylive"; subbiz = "hot"; id = 3003; page = 2 }
        val lines = module.requestMPMoreHomepageData(current).blockingFirst().data
        // The more-URL is built from the line's biz, subbiz and id, and page 2 comes from the
        // line's page field.
        assertEquals("/home/nav/yylive/hot/3003/?page=2", requestPath())
        assertEquals(15L, (lines.single().data.single() as MPLiveInfoData).sid)
        // line() defaults isLastPage to 1, so no further page is needed.
        assertFalse(lines.single().needLoadMore())

        reply("""{"code":-1,"message":"busy"}""")
        // An error code yields an empty list instead of an error.
        assertTrue(module.requestMPMoreHomepageData(current).blockingFirst().data.isEmpty())
    }

    @Test
    fun homepageAndSubscribeRepliesKeepLegalLiveItems() {
        reply("[$mainLine]")
        val feed = module.requestHomapageData("3", LiveNavInfo(1, "talk"), SubLiveNavItem(3, "idx")).blockingFirst()
        // Sub-nav type 3 goes to the living base URL.
        assertEquals("/living/nav/talk/idx/?loadType=3", requestPath())
        assertEquals(listOf(11L, 13L), feed.first().data.map { (it as LiveInfoData).sid })

        reply("[$mainLine]")
        val subscribe = module.requestSubscribeData(LiveNavInfo(2, "subscribe"), SubLiveNavItem(2, "idx"), "1").blockingFirst()
        // The subscribe request goes to the mobile base URL with page=-1, and the illegal type-19
        // item is dropped here too.
        assertEquals("/mobile/nav/subscribe/idx/?loadType=1&page=-1", requestPath())
        assertEquals(listOf(21L, 23L), subscribe.first().data.map { (it as LiveInfoData).uid })
    }

    @Test
    fun moreHomepageDataReadsLinesAndAnErrorReplyAsNoLines() {
        reply("[$mainLine]")
        val more = module.requestMoreHomepageData(LiveNavInfo(1, "yylive"), SubLiveNavItem(1, "hot"), 3, 7).blockingFirst()
        // The path carries the module id 7; the query carries loadType 2 and then page 3.
        assertEquals("/home/nav/yylive/hot/7/?loadType=2&page=3", requestPath())
        assertEquals(13L, (more.first().data[1] as LiveInfoData).sid)

        reply("""{"code":-1,"message":"no such module"}""")
        assertTrue(module.requestMoreHomepageData(LiveNavInfo(1, "yylive"), SubLiveNavItem(1, "hot"), 3, 7).blockingFirst().isEmpty())
    }

    @Test
    fun recommendAuthorReplyGivesThePopup() {
        reply(mpReply("""{"type":10007,"data":[{"shouldShow":true,"noClickTime":5,"popupTimes":2,"uid":99,"name":"Dora"}]}"""))
        val popup = module.requestRecommendAuthor().map(RecommendAuthorMapper).blockingFirst()
        // The request carries an empty loadType value.
        assertEquals("/recommend/author/?loadType=", requestPath())
        assertEquals(listOf(true, 5L, 2, 99L), listOf(popup.shouldShow, popup.noClickTime, popup.popupTimes, popup.uid))

        reply(mpReply(line(1, 10002, listOf(live(1)))))
        // A reply without a 10007 line maps to a popup with shouldShow false.
        assertFalse(module.requestRecommendAuthor().map(RecommendAuthorMapper).blockingFirst().shouldShow)
    }
}
