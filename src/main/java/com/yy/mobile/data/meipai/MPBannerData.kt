/*
 * Holds one homepage banner and derives jump targets from its action text. The action string is
 * split on commas and read according to actionType: channel jumps give numeric sid and ssid, MP
 * channel jumps give mpSid as raw text, and any other type gives 0 or an empty string.
 * isInShowTime checks the banner's start and end bounds against the current clock.
 */
package com.yy.mobile.data.meipai

import com.yy.mobile.constant.LivingCoreConstant.ACTION_TYPE_JUMP_CHANNEL
import com.yy.mobile.constant.LivingCoreConstant.ACTION_TYPE_JUMP_MP_CHANNEL
import com.yy.mobile.data.base.HomepageData

data class MPBannerData(
    var action: String,
    var actionType: Int,
    var id: Int,
    var image: String,
    val createTime: Int,
    val endTime: Long,
    val imageType: Int,
    val startTime: Long,
    val title: String,
    val typeId: Int,
    val yyMobile: String,
    var moduleId: String = "",
    var pageId: String = ""
) : HomepageData {
    @Suppress("unused")
    val sid: Long
        get() {
            if (actionType == ACTION_TYPE_JUMP_CHANNEL) {
                // For a channel jump, action holds comma-separated ids, e.g. "123,456" gives sid
                // 123; non-numeric or empty text yields 0.
                action.split(",").apply {
                    if (0 <= lastIndex) {
                        return get(0).toLongOrNull() ?: 0L
                    }
                }
            }
            return 0L
        }

    @Suppress("unused")
    val ssid: Long
        get() {
            if (actionType == ACTION_TYPE_JUMP_CHANNEL) {
                action.split(",").apply {
                    // Needs at least two parts: "123" alone gives ssid 0, while "123,456" gives
                    // 456.
                    if (1 <= lastIndex) {
                        return get(1).toLongOrNull() ?: 0L
                    }
                }
            }
            return 0L
        }

    val mpSid: String
        get() = if (actionType == ACTION_TYPE_JUMP_MP_CHANNEL) {
            action.split(",").let { actionSplit ->
                if (0 <= actionSplit.lastIndex)
                    // The first part is returned unparsed, so "abc,1" gives "abc"; an empty action
                    // splits into one empty part and gives "".
                    actionSplit[0] else ""
            }
        } else ""

    fun isInShowTime(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Both bounds are inclusive and are compared with epoch milliseconds.
        return (startTime <= currentTime) && (endTime >= currentTime)
    }
}
