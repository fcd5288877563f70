package com.yy.mobile.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.yy.mobile.constant.LivingCoreConstant
import com.yy.mobile.data.main.HomepageData
import com.yy.mobile.data.main.LineData
import com.yy.mobile.data.main.LiveInfoData
import com.yy.mobile.model.HomepageDataModule

import java.lang.reflect.Type

/**
 * Reads one homepage module line; of its items only those of a legal data type are kept.
 */
class HomepageDataJsonAdapter : JsonDeserializer<LineData<HomepageData>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LineData<HomepageData> {
        val fields = json.asJsonObject.deepCopy()
        val items = fields.remove("data")
        @Suppress("UNCHECKED_CAST")
        val line = HomepageDataModule.mGson.fromJson(fields, LineData::class.java) as LineData<HomepageData>
        if (items != null && items.isJsonArray) {
            items.asJsonArray.forEach {
                val liveInfo = HomepageDataModule.mGson.fromJson(it, LiveInfoData::class.java)
                if (LivingCoreConstant.isLegalType(liveInfo.type)) {
                    line.data.add(liveInfo)
                }
            }
        }
        return line
    }
}
