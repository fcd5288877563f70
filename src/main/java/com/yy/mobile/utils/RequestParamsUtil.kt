package com.yy.mobile.utils

/**
 * The query parameters of the homepage requests; a null value is left out.
 */
object RequestParamsUtil {
    fun paramMap(loadType: String?, page: Int?): Map<String, String> {
        // Insertion order fixes the query order, for example "loadType=1&page=-1".
        val params = LinkedHashMap<String, String>()
        loadType?.let { params["loadType"] = it }
        page?.let { params["page"] = it.toString() }
        return params
    }
}
