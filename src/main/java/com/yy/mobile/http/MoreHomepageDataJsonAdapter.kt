package com.yy.mobile.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.yy.mobile.data.base.HomepageData
import com.yy.mobile.data.meipai.MPBaseNetData
import com.yy.mobile.data.meipai.MPLineData

import java.lang.reflect.Type

/**
 * Reads a paging reply, {"data": line}, into an MPBaseNetData whose one line is that page; a reply
 * without a line gives no line.
 */
class MoreHomepageDataJsonAdapter : JsonDeserializer<MPBaseNetData> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MPBaseNetData {
        val result = MPBaseNetData()
        val line = if (json.isJsonObject) json.asJsonObject.get("data") else null
        if (line != null && line.isJsonObject) {
            result.data.add(context.deserialize(line, object : TypeToken<MPLineData<HomepageData>>() {}.type))
        }
        return result
    }
}
