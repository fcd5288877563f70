package com.yy.mobile.data.nav

/**
 * The nav reply: code 0 and the homepage tabs.
 */
class LiveNavRowData(var code: Int = 0, var message: String = "", var data: List<LiveNavInfo> = emptyList())
