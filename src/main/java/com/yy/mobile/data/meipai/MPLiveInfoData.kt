package com.yy.mobile.data.meipai

import com.yy.mobile.data.base.HomepageData

/**
 * A live of the MP feed; pageId and moduleId are filled from its line for the reports.
 */
data class MPLiveInfoData(
    var sid: Long = 0,
    var uid: Long = 0,
    var biz: String = "",
    var name: String = "",
    var title: String = "",
    var users: Long = 0,
    var pageId: String = "",
    var moduleId: String = ""
) : HomepageData
