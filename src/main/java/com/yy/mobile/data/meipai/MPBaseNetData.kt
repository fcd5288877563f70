package com.yy.mobile.data.meipai

import com.yy.mobile.data.base.HomepageData

/**
 * An MP feed reply: its module lines, in order.
 */
class MPBaseNetData(var data: MutableList<MPLineData<HomepageData>> = mutableListOf()) {
    override fun toString(): String = "MPBaseNetData(data=$data)"
}
