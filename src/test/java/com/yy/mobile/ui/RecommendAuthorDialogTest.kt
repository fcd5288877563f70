/*
 * Walks the recommend-author popup through three SubNavActivity openings that share one
 * preferences store and one mutable route. The first opening shows the popup and the user closes
 * it. The second is held back by the daily limit. After the stored count is cleared, a click flag
 * set during the countdown stops the third.
 */
package com.yy.mobile.ui

import android.view.View
import android.widget.TextView

import com.yy.hiidostatis.api.HiidoSDK
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.json
import com.yy.mobile.mpReply
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.serve
import com.yy.mobile.ui.subnav.SubNavActivity
import com.yy.mobile.utils.ContextHolder
import com.yy.mobile.utils.SharedPreferencesUtils
import com.yy.mobile.waitFor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class RecommendAuthorDialogTest {

    /**
     * popupTimes 1 allows one popup a day, and noClickTime sets the countdown.
     */
    private fun popup(noClickTime: Int) = json(mpReply(
            """{"type":10007,"data":[{"shouldShow":true,"noClickTime":$noClickTime,"popupTimes":1,"uid":2004,"name":"Dora"}]}"""))

    /**
     * The dialog is a platform DialogFragment, so it is looked up on the activity's platform
     * fragment manager.
     */
    private fun dialog(activity: SubNavActivity) = activity.fragmentManager.findFragmentByTag("RecommendAuthorDialog")

    // hasClick keeps its value for later observers, so the click comes last
    @Test
    fun popupShowsAfterItsCountdownAtMostPopupTimesADayAndAClickCancelsIt() {
        val app = RuntimeEnvironment.getApplication()
        ContextHolder.getInstance().context = app
        val prefs = SharedPreferencesUtils.getDefaultPrf(app)
        HiidoSDK.instance().sent.clear()
        val routes = mutableMapOf("/recommend/author/" to popup(0))
        val server = serve(routes)

        val first = openSubNav()
        assertTrue(waitFor { dialog(first)?.view != null })
        val view = dialog(first)!!.view
        assertEquals("Dora", view.findViewById<TextView>(R.id.hp_recommend_author_name).text.toString())
        view.findViewById<View>(R.id.hp_recommend_close).performClick()
        assertTrue(waitFor { dialog(first) == null })
        // The 10003 events arrive in order: 0001 when the dialog is shown, then 0004, the close
        // label that HiidoReportHelperTest also expects.
        assertEquals(listOf("0001", "0004"), HiidoSDK.instance().sent.filter { it.event == "10003" }.map { it.label })

        val second = openSubNav()
        // Today's one allowed popup has already been shown.
        assertFalse(waitFor(1500) { dialog(second) != null })

        // Clearing the preferences drops the stored count, so a popup is allowed again, this time
        // with a 1-second countdown.
        prefs.edit().clear().commit()
        routes["/recommend/author/"] = popup(1)
        val third = openSubNav()
        // the countdown starts in the callback that logs the reply
        waitFor { ShadowLog.getLogsForTag("HomeContentPresenter").count { it.msg.startsWith("requestRecommendAuthor") } == 3 }
        HPBasicActionHandler.hasClick.value = true
        assertFalse(waitFor(2000) { dialog(third) != null })
        // Since no popup was shown, no count was stored.
        assertEquals("", prefs.getString("sp_recommend_author_dialog_times_key", ""))
        server.shutdown()
    }
}
