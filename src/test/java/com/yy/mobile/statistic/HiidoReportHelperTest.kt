/*
 * Checks the reports HiidoReportHelper hands to the shared HiidoSDK instance, whose sent list
 * records each event with its uid, label and properties. @Before signs in user 7 with open id
 * "open-7" and clears the list, so each test sees only its own reports.
 */
package com.yy.mobile.statistic

import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.data.meipai.MPLiveInfoData

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HiidoReportHelperTest {
    private val sent = HiidoSDK.instance().sent

    @Before
    fun signIn() {
        HPBasicActionHandler.setUser(7L, "open-7")
        sent.clear()
    }

    @Test
    fun reportsSendEventLabelAndPropertiesUnderTheUsersUid() {
        HiidoReportHelper.sendMPVHolderStatistic(MPLiveInfoData(sid = 1, uid = 2, biz = "b", pageId = "p", moduleId = "m"), 3)
        HiidoReportHelper.sendMPListStatistic("p")
        HiidoReportHelper.sendSubscribeBtnClick()
        assertEquals(listOf(7L, 7L, 7L), sent.map { it.uid })
        assertEquals(listOf("10002/0001", "10001/0002", "10401/0001"), sent.map { it.event + "/" + it.label })
        // aid is the live's uid, tag_id its biz and pstn_id the position passed in; banner_id is
        // empty for a live.
        assertEquals(mapOf("aid" to "2", "sid" to "1", "tag_id" to "b", "page_id" to "p", "pstn_id" to "3",
                "module_id" to "m", "banner_id" to ""), sent[0].properties)
        // meipai_uid is the open id given to setUser.
        assertEquals(mapOf("page_id" to "p", "meipai_uid" to "open-7"), sent[1].properties)
        assertTrue(sent[2].properties.isEmpty())
    }

    @Test
    fun popupReportsNeedAnAuthorUid() {
        HiidoReportHelper.reportOnCloseRecomDialog(0)
        HiidoReportHelper.reportOnAutoEnterChannel(0)
        HiidoReportHelper.reportOnClickEnterChannel(0)
        HiidoReportHelper.reportOnRecomDialogExposure(0)
        // With uid 0, none of the four popup reports is sent.
        assertTrue(sent.isEmpty())
        HiidoReportHelper.reportOnCloseRecomDialog(5)
        assertEquals(mapOf("meipai_uid" to "5"), sent.single().properties)
        assertEquals("10003/0004", sent.single().event + "/" + sent.single().label)
    }

    @Test
    fun pageIdRules() {
        // A null biz gives "". A null subbiz or "idx" gives biz alone. Any other subbiz gives
        // "biz_subbiz".
        assertEquals("", HiidoReportHelper.getPageId(null, "hot"))
        assertEquals("talk", HiidoReportHelper.getPageId("talk", null))
        assertEquals("talk", HiidoReportHelper.getPageId("talk", "idx"))
        assertEquals("talk_hot", HiidoReportHelper.getPageId("talk", "hot"))
        // An empty text falls back to the number.
        assertEquals("3", HiidoReportHelper.getRecommendField("", 3))
        assertEquals("t", HiidoReportHelper.getRecommendField("t", 3))
        HiidoReportHelper.reportHomepageResume("page")
        HiidoReportHelper.reportHomepagePause("page")
        // Resume reports carry the signed-in uid 7, while pause reports carry 0.
        assertEquals(listOf("onResume/page/7", "onPause/page/0"), sent.map { "${it.event}/${it.label}/${it.uid}" })
    }
}
