/*
 * A null string and a zero-length string both count as empty.
 */
package com.yy.mobile.utils

object FP {
    fun empty(text: String?): Boolean = text == null || text.isEmpty()
}
