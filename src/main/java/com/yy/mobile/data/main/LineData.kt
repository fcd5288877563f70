package com.yy.mobile.data.main

import com.google.gson.annotations.SerializedName

/**
 * One module of a homepage reply with its items; isLastPage is 1 when the module has no further
 * page.
 */
class LineData<T> {
    var data: MutableList<T> = mutableListOf()
    var limitNum: Int = -1
    var biz: String = ""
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
        return "LineData(type=$type, id=$id, biz='$biz', isLastPage=$lastPage, data=$data)"
    }
}
