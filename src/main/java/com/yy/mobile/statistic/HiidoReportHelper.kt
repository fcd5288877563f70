/*
 * Sends analytics events to HiidoSDK, each made of an event id, a label id and a map of string
 * properties. Most public methods build their property map and go through the private report
 * overloads. Those overloads log the call, fill in the current uid from HPBasicActionHandler when
 * none is given, and copy each pair into a Property. reportHomepageResume and reportHomepagePause
 * bypass that path and forward page visibility straight to the SDK's onResume and onPause.
 */
package com.yy.mobile.statistic

import android.app.Activity

import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.api.HPLog
import com.yy.mobile.data.meipai.MPBannerData
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.data.meipai.MPNavigationData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.ui.viewholder.LiveModuleViewHolder
import com.yy.mobile.utils.FP

object HiidoReportHelper {

    /**
     * Sent as the text "2" in the live_entry_type property by reportEnterLiveRoom.
     */
    const val LIVE_CHANNEL = 2
    /**
     * Public mutable flag on a process-wide singleton; nothing in this object reads it.
     */
    var currentFragmentVisible = true

    /**
     * A null properties map sends an empty Property; otherwise every entry is copied as a string
     * pair.
     */
    private fun report(uid: Long, event: String, label: String, properties: Map<String, String>?) {
        HPLog.info("HiidoReportHelper", "report: uid = $uid, eventId = $event, labelId = $label, properties = $properties")
        HiidoSDK.instance().reportTimesEvent(uid, event, label, Property().apply {
            properties?.let {
                for ((key, v) in it) {
                    putString(key, v)
                }
            }
        })
    }

    private fun report(event: String, label: String, properties: Map<String, String>?) {
        report(HPBasicActionHandler.getUid(), event, label, properties)
    }

    /**
     * The page id is the activity's fully qualified class name, so an Activity class Foo in
     * package a.b gives "a.b.Foo".
     */
    fun getPageId(act: Activity): String {
        return act.javaClass.name
    }

    // MP--------------------------------------------
    fun sendMPVHolderStatistic(data: MPLiveInfoData, position: Int) {
        // The three MP view-holder reports share event 10002, label 0001 and the same seven keys,
        // putting empty strings in keys that do not apply to the item type, so every report
        // carries an identical key set.
        val properties = HashMap<String, String>()
        properties["aid"] = data.uid.toString()
        properties["sid"] = data.sid.toString()
        properties["tag_id"] = data.biz
        properties["page_id"] = data.pageId
        properties["pstn_id"] = position.toString()
        properties["module_id"] = data.moduleId
        properties["banner_id"] = ""
        report("10002", "0001", properties)
    }

    fun sendMPVHolderBannerStatistic(data: MPBannerData, position: Int) {
        val properties = HashMap<String, String>()
        properties["aid"] = ""
        properties["sid"] = data.sid.toString()
        properties["tag_id"] = ""
        properties["page_id"] = data.pageId
        properties["pstn_id"] = position.toString()
        properties["module_id"] = data.moduleId
        properties["banner_id"] = data.id.toString()
        report("10002", "0001", properties)
    }

    fun sendMPVHolderNavigationStatistic(data: MPNavigationData, position: Int) {
        val properties = HashMap<String, String>()
        properties["aid"] = ""
        properties["sid"] = data.sid.toString()
        properties["tag_id"] = ""
        properties["page_id"] = data.pageId
        properties["pstn_id"] = position.toString()
        properties["module_id"] = data.moduleId
        properties["banner_id"] = ""
        report("10002", "0001", properties)
    }

    fun sendMPVHolderListStatistic(pageId: String) {
        val properties = HashMap<String, String>()
        properties["page_id"] = pageId
        // exp_list is read from LiveModuleViewHolder.expList at the moment of the call.
        properties["exp_list"] = LiveModuleViewHolder.expList
        report("10001", "0001", properties)
    }

    fun sendMPListStatistic(pageId: String) {
        val properties = HashMap<String, String>()
        properties["page_id"] = pageId
        // The open uid from HPBasicActionHandler is sent unchanged as meipai_uid.
        properties["meipai_uid"] = HPBasicActionHandler.getOpenUid()
        report("10001", "0002", properties)
    }

    fun sendMPRequestHomepageData() {
        // An empty map sends the event with no properties.
        report("10004", "0001", emptyMap())
    }

    // 更多Banner
    fun sendMoreVHolderClick(pageId: String?,sid: Long, uid: Long) {
        // sid and uid become decimal text through string concatenation, so a sid of 123 gives
        // "123"; a null pageId is sent as "".
        val properties = HashMap<String, String>()
        properties["key1"] = pageId ?: ""
        properties["key2"] = ""+sid
        properties["key3"] = ""+uid
        report("10302", "0004", properties)
    }

    fun sendSubItemClick(pageId: String?) {
        val properties = HashMap<String, String>()
        properties["key1"] = pageId ?: ""
        report("10302", "0002", properties)
    }

    // 10302 更多模块	        0003	banner曝光
    // 10302 二级页列表	        0001	二级频道页*（包含tab切换页）
    fun sendMoreVHolderExposure(info: VHolderHiidoInfo) {
        val properties = HashMap<String, String>()
        // A null pageId is sent as an empty string, and sid and uid as decimal strings.
        properties["key1"] = info.pageId ?: ""
        properties["key2"] = "" + info.sid
        properties["key3"] = "" + info.uid
        report("10302", "0003", properties)
    }

    fun sendTagVHolderExposure(navInfo: LiveNavInfo, subNavInfo: SubLiveNavItem) {
        val properties = HashMap<String, String>()
        // A null result from getPageId is sent as "".
        properties["key1"] = getPageId(navInfo.biz, subNavInfo.biz) ?: ""
        report("10302", "0001", properties)
    }

    fun sendSubscribeBtnClick() {
        // Null properties send the event with an empty Property.
        report("10401", "0001", null)
    }

    fun sendSubscribeVHolderExposure(info: VHolderHiidoInfo) {
        val properties = HashMap<String, String>()
        properties["key1"] = "" + info.uid
        report("10501", "0001", properties)
    }

    fun sendSubscribeItemClick(uid: Long, sid: Long) {
        val properties = HashMap<String, String>()
        properties["key1"] = "" + uid
        properties["key2"] = "" + sid
        report("10501", "0002", properties)
    }

    /**
     * The branches are checked in order: a null navInfoBiz gives "" whatever the sub value; a null
     * sub value or "idx" gives navInfoBiz alone; anything else joins them, so ("index", "hot")
     * gives "index_hot".
     */
    fun getPageId(navInfoBiz: String?, subNavInfoBiz: String?): String? {
        return when {
            navInfoBiz == null -> ""
            subNavInfoBiz == null -> navInfoBiz
            "idx" == subNavInfoBiz -> navInfoBiz
            else -> "${navInfoBiz}_$subNavInfoBiz"
        }
    }

    fun getRecommendField(token: String, recommend: Int): String {
        // When FP.empty(token) is true, recommend is returned as decimal text, so 5 gives "5";
        // otherwise the token is returned unchanged.
        return if (FP.empty(token)) "$recommend" else token
    }

    //点击关闭推荐弹框
    fun reportOnCloseRecomDialog(mpUid: Long) {
        // An mpUid of 0 reports nothing. The four dialog reports share event 10003 and differ only
        // in label, 0001 to 0004, each sending the uid as meipai_uid.
        if (mpUid == 0L) return
        val properties = mapOf<String, String>("meipai_uid" to mpUid.toString())
        report("10003", "0004", properties)
    }

    //自动进入直播间
    fun reportOnAutoEnterChannel(mpUid: Long) {
        if (mpUid == 0L) return
        val properties = mapOf<String, String>("meipai_uid" to mpUid.toString())
        report("10003", "0003", properties)
    }

    //点击弹框进入直播间
    fun reportOnClickEnterChannel(mpUid: Long) {
        if (mpUid == 0L) return
        val properties = mapOf<String, String>("meipai_uid" to mpUid.toString())
        report("10003", "0002", properties)
    }

    //美拍推荐频道弹框曝光
    fun reportOnRecomDialogExposure(mpUid: Long) {
        if (mpUid == 0L) return
        val properties = mapOf<String, String>("meipai_uid" to mpUid.toString())
        report("10003", "0001", properties)
    }

    fun reportEnterLiveRoom() {
        // The properties repeat the event id and label as the cid and label values, next to a
        // fixed event name and live_entry_type from LIVE_CHANNEL.
        report(
                "10101",
                "0008",
                mapOf("cid" to "10101", "event" to "直播间", "label" to "0008", "live_entry_type" to LIVE_CHANNEL.toString())
        )
    }

    //10002    列表页    0003  	banner曝光
    fun reportBannerExposure(bannerId: String) {
        // As in reportEnterLiveRoom, cid and label mirror the report arguments, and the banner id
        // is sent as list_banner_id.
        report(
                "10002",
                "0003",
                mapOf("cid" to "10002", "event" to "列表页", "label" to "0003", "list_banner_id" to bannerId)
        )
    }

    fun reportHomepageResume(pageId: String) {
        HPLog.debug("HiidoReportHelper", "reportHomepageResume -> $pageId")
        // Resume passes the current uid and the page id straight to the SDK, with no property map.
        HiidoSDK.instance().onResume(HPBasicActionHandler.getUid(), pageId)
    }

    fun reportHomepagePause(pageId: String) {
        HPLog.debug("HiidoReportHelper", "reportHomepagePause -> $pageId")
        // Pause passes no uid, only the page id and the REPORT_ON_FUTURE_RESUME option.
        HiidoSDK.instance().onPause(pageId, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME)
    }
}
