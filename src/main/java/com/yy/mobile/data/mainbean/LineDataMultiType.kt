/*
 * Flattens home-page module lists into one list of row items, each carrying a type, a data payload
 * and the module's fields, for a list that shows several row kinds. convert and mpConvert walk the
 * modules in order and insert margin rows between them. Live-content modules are split into one
 * row per live entry, and other modules stay as one row. mpConvert also records each live sid in a
 * companion set shared by all calls. That set drops repeats, is kept at an even size and backs
 * getLivePosition until removeAllSids clears it.
 */
package com.yy.mobile.data.mainbean

import com.yy.mobile.api.HPLog
import com.yy.mobile.constant.LivingCoreConstant.LIVING_TYPE_SHOW_LIVE
import com.yy.mobile.constant.LivingCoreConstant.Live_MODULE_CONTENT_CODE
import com.yy.mobile.constant.LivingCoreConstant.Live_MODULE_MODULE_MARGIN_CODE
import com.yy.mobile.constant.LivingCoreConstant.Live_MODULE_NO_MORE_CODE
import com.yy.mobile.constant.LivingCoreConstant.MP_LIVE_MODULE_CODE
import com.yy.mobile.data.main.HomepageData
import com.yy.mobile.data.main.LineData
import com.yy.mobile.data.main.LiveInfoData
import com.yy.mobile.data.meipai.MPBannerData
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.data.meipai.MPNavigationData

class LineDataMultiType {

    /**
     * Holds either a whole module's list or a single live entry, depending on which constructor
     * built the row. The type-only constructor leaves it null.
     */
    var data: Any? = null
    /**
     * The -1 and empty-string defaults are what the type-only constructors leave behind.
     */
    var limitNum: Int = -1
    var biz: String = ""
    var subbiz: String = ""
    var code: Int = -1
    var sort: Int = -1
    var name: String = ""
    var id: Int = -1
    var status: Int = -1
    var type: Int = -1
    var isLastPage = -1

    override fun toString(): String {
        return "LineDataMultiType(data=$data, limitNum=$limitNum, biz='$biz', code=$code, " +
                "sort=$sort, name='$name', id=$id, status=$status, type=$type, isLastPage=$isLastPage)"
    }


    /**
     * Copies the module fields except subbiz, which stays empty. type is the module's own type.
     */
    constructor(lineData: LineData<HomepageData>) {
        data = lineData.data
        limitNum = lineData.limitNum
        biz = lineData.biz
        code = lineData.code
        sort = lineData.sort
        name = lineData.name
        id = lineData.id
        status = lineData.status
        type = lineData.type
        isLastPage = lineData.isLastPage()
    }

    /**
     * Builds a row for one live entry. type comes from the entry rather than the module, and the
     * other fields are the module's.
     */
    constructor(lineData: LineData<HomepageData>, liveInfoData: LiveInfoData) {
        data = liveInfoData
        type = liveInfoData.type
        limitNum = lineData.limitNum
        biz = lineData.biz
        code = lineData.code
        sort = lineData.sort
        name = lineData.name
        id = lineData.id
        status = lineData.status
        isLastPage = lineData.isLastPage()
    }

    constructor(lineData: com.yy.mobile.data.base.LineData<com.yy.mobile.data.base.HomepageData>) {
        data = lineData.data
        limitNum = lineData.limitNum
        biz = lineData.biz
        subbiz = lineData.subbiz
        code = lineData.code
        sort = lineData.sort
        name = lineData.name
        id = lineData.id
        status = lineData.status
        // A non-positive module type is read as show live (4), so type 0 becomes 4.
        type = if (lineData.type <= 0) {
            LIVING_TYPE_SHOW_LIVE
        } else {
            lineData.type
        }
        isLastPage = lineData.isLastPage()
    }

    constructor(lineData: com.yy.mobile.data.base.LineData<com.yy.mobile.data.base.HomepageData>, liveInfoData: MPLiveInfoData) {
        data = liveInfoData
        // Unlike the LiveInfoData overload, type here is the module's, not the entry's.
        type = lineData.type
        limitNum = lineData.limitNum
        biz = lineData.biz
        subbiz = lineData.subbiz
        code = lineData.code
        sort = lineData.sort
        name = lineData.name
        id = lineData.id
        status = lineData.status
        isLastPage = lineData.isLastPage()
    }

    constructor(type: Int, data: Any) {
        this.type = type
        this.data = data
    }

    constructor(type: Int) {
        this.type = type
    }

    companion object {
        /**
         * 首页数据转换方法，直播模块按条拆分
         * @return
         */
        fun convert(linedatas: List<LineData<HomepageData>>): List<LineDataMultiType> {
            val lineDataMultiTypes = ArrayList<LineDataMultiType>()
            // A margin row goes before every odd-indexed module, so modules 0, 1 and 2 give rows
            // for 0, a margin, 1, then 2. Elements of content modules are cast to LiveInfoData and
            // throw ClassCastException if they are anything else.
            linedatas.forEachIndexed { index, lineData ->
                if ((index % 2) > 0) {
                    lineDataMultiTypes.add(LineDataMultiType(Live_MODULE_MODULE_MARGIN_CODE))
                }
                if ((lineData.type == Live_MODULE_CONTENT_CODE) ||
                        (lineData.type == MP_LIVE_MODULE_CODE)) {
                    (lineData.data).forEach { liveData ->
                        lineDataMultiTypes.add(LineDataMultiType(lineData, liveData as LiveInfoData))
                    }
                } else {
                    lineDataMultiTypes.add(LineDataMultiType(lineData))
                }
            }
            return lineDataMultiTypes

        }

        /**
         * An insertion-ordered set of sids already emitted. It lives on the companion, so it
         * persists across mpConvert calls.
         */
        private var currentSidList: MutableSet<Long> = mutableSetOf()

        /**
         * 美拍转换方法
         * @return
         */
        fun mpConvert(lineDataList: List<com.yy.mobile.data.base.LineData<com.yy.mobile.data.base.HomepageData>>)
                : MutableList<LineDataMultiType> {
            val lineDataMultiTypes = ArrayList<LineDataMultiType>()
            var lastType = -1
            lineDataList.forEachIndexed { index, lineData ->
                if (index > 0 && lastType != MP_LIVE_MODULE_CODE) {
                    lineDataMultiTypes.add(LineDataMultiType(Live_MODULE_MODULE_MARGIN_CODE))
                }
                // lastType is updated before this module is handled, so the next module's margin
                // check sees this module's type.
                lastType = lineData.type
                // 普通模块直接丢，直播模块特殊处理
                if ((lineData.type == Live_MODULE_CONTENT_CODE) ||
                        (lineData.type == MP_LIVE_MODULE_CODE) ||
                        (lineData.type == Live_MODULE_NO_MORE_CODE)) {
                    if (lineData.type == Live_MODULE_NO_MORE_CODE) {
                        lineDataMultiTypes.add(LineDataMultiType(lineData))
                    } else {
                        lineData.data.forEach { liveData ->
                            if (!currentSidList.contains((liveData as MPLiveInfoData).sid)) {
                                currentSidList.add(liveData.sid)
                                lineDataMultiTypes.add(LineDataMultiType(lineData, liveData))
                                liveData.pageId = lineData.biz + "_" + lineData.subbiz
                                liveData.moduleId = lineData.id.toString()
                            } else {
                                HPLog.info("LineDataMultiType", "duplicate sid = ${liveData.sid}")
                            }
                        }
                        // Keeps the set size even. For example, 4 sids before plus 5 new ones make
                        // 9, so the fifth is dropped and 8 remain.
                        if ((currentSidList.size % 2) == 1) {
                            // This takes the last item this module added (an odd total means it
                            // added one); it is removed from the source list too.
                            val oddSid = lineDataMultiTypes.last { it.data is MPLiveInfoData }.data as MPLiveInfoData
                            (lineData.data).remove(oddSid)
                            currentSidList.remove(oddSid.sid)
                            lineDataMultiTypes.firstOrNull { (it.data is MPLiveInfoData) && ((it.data as MPLiveInfoData).sid == oddSid.sid) }
                                    ?.let { lineDataMultiTypes.remove(it) }
                            HPLog.info("LineDataMultiType", "remove odd sid = ${oddSid.sid}")
                        }
                    }
                } else {
                    (lineData.data).forEach { liveData ->
                        if (liveData is MPBannerData) {
                            // Banner and navigation entries get the same pageId and moduleId
                            // tagging as live entries. Other element types are left untouched.
                            liveData.pageId = lineData.biz + "_" + lineData.subbiz
                            liveData.moduleId = lineData.id.toString()
                        }
                        if (liveData is MPNavigationData) {
                            liveData.pageId = lineData.biz + "_" + lineData.subbiz
                            liveData.moduleId = lineData.id.toString()
                        }
                    }
                    // 移除空数据
                    lineData.data.removeAll { it == null }

                    // Nulls are removed from the module's own list first. A module left empty
                    // produces no row and is only logged.
                    if (lineData.data.isNotEmpty()) {
                        lineDataMultiTypes.add(LineDataMultiType(lineData))
                    } else {
                        HPLog.info("LineDataMultiType", "some data is out of date...")
                    }
                }
            }
            return lineDataMultiTypes

        }

        /**
         * 清除所有的sid
         */
        fun removeAllSids() {
            // Until this runs, sids from earlier mpConvert calls still count as duplicates, so
            // converting the same data again drops those entries.
            currentSidList.clear()
        }

        fun getLivePosition(sid: Long): Int {
            // Returns the position in insertion order among all sids kept since the last clear,
            // counted across modules, or -1 when absent. Sids dropped to keep the count even are
            // not counted.
            return currentSidList.indexOf(sid)
        }

    }

}
