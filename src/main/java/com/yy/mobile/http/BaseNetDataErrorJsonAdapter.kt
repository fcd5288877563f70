package com.yy.mobile.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.yy.mobile.api.HPLog
import com.yy.mobile.data.main.BaseNetData
import com.yy.mobile.data.main.HomepageData
import com.yy.mobile.data.main.LineData

import java.lang.reflect.Type

/**
 * Reads a homepage reply, an array of lines; a reply that carries an error instead gives an empty
 * BaseNetData.
 */
class BaseNetDataErrorJsonAdapter : JsonDeserializer<BaseNetData> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BaseNetData {
        val result = BaseNetData()
        if (json.isJsonArray) {
            val lineType = object : TypeToken<LineData<HomepageData>>() {}.type
            json.asJsonArray.forEach { result.add(context.deserialize(it, lineType)) }
        } else {
            HPLog.error("BaseNetDataErrorJsonAdapter", "no lines in reply: $json")
        }
        return result
    }
}
