package com.yy.mobile.data.main

/**
 * A live of the homepage feed; type is one of LivingCoreConstant's data types.
 */
data class LiveInfoData(
    var type: Int = 0,
    var uid: Long = 0,
    var sid: Long = 0,
    var name: String = "",
    var title: String = "",
    var users: Long = 0
) : HomepageData
