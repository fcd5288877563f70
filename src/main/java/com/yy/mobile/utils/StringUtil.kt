package com.yy.mobile.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Locale.US keeps the date in plain digits whatever the device locale.
 */
object StringUtil {
    /**
     * Today as yyyyMMdd; it holds no "_", the separator of the stored popup count.
     */
    fun getDate(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
