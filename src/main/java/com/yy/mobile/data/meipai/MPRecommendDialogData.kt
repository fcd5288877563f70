package com.yy.mobile.data.meipai

import com.yy.mobile.data.base.HomepageData

/**
 * The recommend-author popup: whether to show it, after noClickTime seconds without a click, at
 * most popupTimes a day, and the author it recommends.
 */
data class MPRecommendDialogData(
    var shouldShow: Boolean = false,
    var noClickTime: Long = 0,
    var popupTimes: Int = 0,
    var uid: Long = 0,
    var sid: Long = 0,
    var name: String = ""
) : HomepageData
