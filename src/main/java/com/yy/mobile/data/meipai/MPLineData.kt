package com.yy.mobile.data.meipai

import com.yy.mobile.data.base.LineData

/**
 * A module line of the MP feed; page is the page the next more-request asks for.
 */
class MPLineData<T> : LineData<T>() {
    var page: Int = 1

    fun needLoadMore(): Boolean = isLastPage() == 0
}
