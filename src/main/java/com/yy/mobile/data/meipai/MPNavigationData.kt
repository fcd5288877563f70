package com.yy.mobile.data.meipai

import com.yy.mobile.data.base.HomepageData

/**
 * An entry of a navigation module; pageId and moduleId are filled from its line for the reports.
 */
data class MPNavigationData(
    var sid: Long = 0,
    var name: String = "",
    var pageId: String = "",
    var moduleId: String = ""
) : HomepageData
