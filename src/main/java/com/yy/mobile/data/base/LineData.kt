package com.yy.mobile.data.base

import com.google.gson.annotations.SerializedName

/**
 * One module of a feed reply with its items, null for an item that is out of date; isLastPage is 1
 * when the module has no further page.
 */
open class LineData<T> {
    var data: MutableList<T?> = mutableListOf()
    var limitNum: Int = -1
    var biz: String = ""
    var subbiz: String = ""
    var code: Int = -1
    var sort: Int = -1
    var name: String = ""
    var id: Int = -1
    var status: Int = -1
    var type: Int = -1
    @SerializedName("isLastPage")
    var lastPage: Int = 1

    fun isLastPage(): Int = lastPage

    override fun toString(): String {
        return "LineData(type=$type, id=$id, biz='$biz', subbiz='$subbiz', isLastPage=$lastPage, data=$data)"
    }
}
