package com.yy.mobile.presenter.homepage

import com.yy.mobile.constant.LivingCoreConstant
import com.yy.mobile.data.base.HomepageData
import com.yy.mobile.data.meipai.MPLineData

/**
 * True for a line of a module type that no row of the feed shows.
 */
object DataMapperFilter : (MPLineData<HomepageData>) -> Boolean {
    private val shownTypes = setOf(
            LivingCoreConstant.MP_LIVE_MODULE_BANNER_CODE,
            LivingCoreConstant.MP_LIVE_MODULE_CONTENT_BANNER,
            LivingCoreConstant.MP_LIVE_MODULE_NAVIGATION_CODE,
            LivingCoreConstant.MP_LIVE_MODULE_CODE,
            LivingCoreConstant.Live_MODULE_CONTENT_CODE)

    override fun invoke(line: MPLineData<HomepageData>): Boolean = line.type !in shownTypes
}
