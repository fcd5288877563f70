package com.yy.mobile.statistic

/**
 * What an item's exposure report carries.
 */
data class VHolderHiidoInfo(var pageId: String? = null, var sid: Long = 0, var uid: Long = 0)
