/*
 * Unit tests of the data rules. mpConvert and convert turn server lines into adapter rows, and
 * LineDataMultiType keeps a sid registry across calls, which @Before clears. Banners read their
 * ids from the action text and check their show time. LivingCoreConstant builds URLs, classifies
 * types and formats viewer counts.
 */
package com.yy.mobile.data

import com.yy.mobile.constant.LivingCoreConstant
import com.yy.mobile.constant.UrlSettings
import com.yy.mobile.data.base.HomepageData
import com.yy.mobile.data.main.LineData
import com.yy.mobile.data.main.LiveInfoData
import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPBannerData
import com.yy.mobile.data.meipai.MPLineData
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.data.meipai.MPNavigationData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataRulesTest {

    /**
     * The registry is static, so it is cleared before each test to keep sids from one test from
     * being skipped as duplicates in another.
     */
    @Before
    fun clearSids() = LineDataMultiType.removeAllSids()

    /**
     * The id is set equal to the type, which is why the more-URL test expects "/10002/".
     */
    private fun mpLine(type: Int, vararg items: HomepageData?) = MPLineData<HomepageData>().apply {
        this.type = type; biz = "yylive"; subbiz = "hot"; id = type; data.addAll(items)
    }

    private fun mp(sid: Long) = MPLiveInfoData(sid = sid, uid = sid + 100)

    /**
     * The arguments passed are, in order: action, actionType, then the rest, with endTime in sixth
     * place.
     */
    private fun banner(endTime: Long, action: String = "5,6", actionType: Int = 100) =
            MPBannerData(action, actionType, 1, "", 0, endTime, 0, 0, "b", 0, "")

    @Test
    fun mpConvertSplitsLivesAddsMarginsAndDropsOutOfDateModules() {
        // The banner line holds one live banner and one null. A second banner line holds only a
        // null. The 109 line has no items at all.
        val rows = LineDataMultiType.mpConvert(listOf(
                mpLine(10000, banner(Long.MAX_VALUE), null),
                mpLine(10001, MPNavigationData(sid = 3)),
                mpLine(10002, mp(1), mp(2)),
                mpLine(10000, null),
                mpLine(109)))
        // Each non-live module becomes one row followed by a 108 row. The two lives become one
        // 10002 row each, followed by a single 108. The all-null banner line gives no row and no
        // 108. The 109 line gives a row even though it is empty.
        assertEquals(listOf(10000, 108, 10001, 108, 10002, 10002, 108, 109), rows.map { it.type })
        // The null banner is left out of the row's list.
        assertEquals(1, (rows[0].data as List<*>).size)
        // The navigation item's pageId is built as biz_subbiz.
        assertEquals("yylive_hot", (rows[2].data as List<*>).filterIsInstance<MPNavigationData>().single().pageId)
        assertEquals("10002", (rows[5].data as MPLiveInfoData).moduleId)
        // Positions count the registered lives from 0, so sid 2 is at 1; an unregistered sid gives
        // -1.
        assertEquals(1, LineDataMultiType.getLivePosition(2))
        assertEquals(-1, LineDataMultiType.getLivePosition(9))
    }

    @Test
    fun mpConvertSkipsDuplicateSidsAcrossPagesAndTrimsAnOddTotal() {
        // This first call registers sids 1 and 2.
        LineDataMultiType.mpConvert(listOf(mpLine(10002, mp(1), mp(2))))
        val rows = LineDataMultiType.mpConvert(listOf(mpLine(10002, mp(2), mp(3), mp(4), mp(5))))
        // In the second call sid 2 is skipped as a duplicate, which leaves 3, 4 and 5. That odd
        // total is trimmed to 3 and 4.
        assertEquals(listOf(3L, 4L), rows.map { (it.data as MPLiveInfoData).sid })
        // The trimmed sid 5 was never registered.
        assertEquals(-1, LineDataMultiType.getLivePosition(5))
        LineDataMultiType.removeAllSids()
        // a module ending in a duplicate trims the item it added, not the earlier row's
        val again = LineDataMultiType.mpConvert(listOf(mpLine(10002, mp(2), mp(3)), mpLine(10002, mp(4), mp(2))))
        // The first module gives 2 and 3. The second gives 4, then skips 2, so its odd count drops
        // its own 4 and leaves the first module's rows as they were.
        assertEquals(listOf(2L, 3L), again.mapNotNull { (it.data as? MPLiveInfoData)?.sid })
    }

    @Test
    fun convertSplitsLiveModulesIntoTheirItemsTypes() {
        val live = LineData<com.yy.mobile.data.main.HomepageData>().apply {
            // Items of a 1005 module each become a row typed by the item's own type, here 4 and 8.
            type = 1005; data.addAll(listOf(LiveInfoData(type = 4, sid = 1), LiveInfoData(type = 8, sid = 2)))
        }
        val module = LineData<com.yy.mobile.data.main.HomepageData>().apply { type = 9; data.add(LiveInfoData(type = 9)) }
        val rows = LineDataMultiType.convert(listOf(module, live))
        // Only the non-live module 9 is followed by a 108 row; the split live items get none.
        assertEquals(listOf(9, 108, 4, 8), rows.map { it.type })
        assertEquals(2L, (rows[3].data as LiveInfoData).sid)
        // the MP constructor takes show live for a missing type
        assertEquals(LivingCoreConstant.LIVING_TYPE_SHOW_LIVE, LineDataMultiType(mpLine(0)).type)
    }

    @Test
    fun bannerIdsAndShowTime() {
        // The action "5,6" gives sid 5 and ssid 6. "5" alone gives ssid 0. A non-numeric part
        // gives 0. With actionType 200 no ids are read at all.
        assertEquals(listOf(5L, 6L), banner(0).let { listOf(it.sid, it.ssid) })
        assertEquals(listOf(5L, 0L), banner(0, "5").let { listOf(it.sid, it.ssid) })
        assertEquals(0L, banner(0, "x,6").sid)
        assertEquals(0L, banner(0, "5,6", 200).sid)
        // mpSid is read only when actionType is 1400; with 100 it stays empty.
        assertEquals("mp9", banner(0, "mp9,1", 1400).mpSid)
        assertEquals("", banner(0, "mp9,1", 100).mpSid)
        // The banner is in show time while its endTime is still in the future.
        assertTrue(banner(System.currentTimeMillis() + 60000).isInShowTime())
        assertFalse(banner(System.currentTimeMillis() - 60000).isInShowTime())
    }

    @Test
    fun urlsFollowServAndLineFields() {
        UrlSettings.init(0)
        val home = UrlSettings.LOLLIPOP_HOME_PAGE
        // Sub-nav type 1 uses the home-page base URL.
        assertEquals("$home/nav/talk/hot/", LivingCoreConstant.getServerUrl(LiveNavInfo(1, "talk"), SubLiveNavItem(1, "hot")))
        // Sub-nav type 4 uses the living base and appends the module id 7.
        assertEquals(UrlSettings.LOLLIPOP_LIVING + "/nav/talk/idx/7/", LivingCoreConstant.getServerUrl(LiveNavInfo(1, "talk"), SubLiveNavItem(4, "idx"), 7, 2))
        assertEquals(UrlSettings.LOLLIPOP_MOBILE_LIVE + "/nav/talk/idx/", LivingCoreConstant.getServerUrl(LiveNavInfo(1, "talk"), SubLiveNavItem(9, "idx")))
        // A null nav gives an empty URL.
        assertEquals("", LivingCoreConstant.getServerUrl(null, SubLiveNavItem(1, "idx"), 7, 2))
        assertEquals("$home/nav/yylive/hot/10002/", LivingCoreConstant.getMoreServerUrl(mpLine(10002)))
        // A blank MPLineData falls back to biz "yylive", subbiz "idx" and a default id.
        assertEquals("$home/nav/yylive/idx/103149/", LivingCoreConstant.getMoreServerUrl(MPLineData()))
    }

    @Test
    fun typesAndCounts() {
        // Across 0..30, exactly 1, 2, 3, 4, 8, 9 and 21 are legal types, and only 1, 4 and 8 are
        // live types.
        assertEquals(listOf(1, 2, 3, 4, 8, 9, 21), (0..30).filter { LivingCoreConstant.isLegalType(it) })
        assertEquals(listOf(1, 4, 8), (0..30).filter { LivingCoreConstant.isLiveType(it) })
        assertEquals("9999", LivingCoreConstant.formatCount(9999))
        // Counts of 10000 and above are shown with one decimal and the 万 unit. The expected text
        // is built with the default-locale format, the same way the code under test builds it.
        assertEquals(String.format("%.1f", 1.2) + "万", LivingCoreConstant.formatCount(12345))
        assertEquals("9999", LivingCoreConstant.formatCountNoUnit(9999))
    }
}
