package com.yy.mobile.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.yy.mobile.constant.LivingCoreConstant
import com.yy.mobile.data.base.HomepageData
import com.yy.mobile.data.meipai.MPBannerData
import com.yy.mobile.data.meipai.MPLineData
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.data.meipai.MPNavigationData
import com.yy.mobile.data.meipai.MPRecommendDialogData
import com.yy.mobile.model.HomepageDataModule

import java.lang.reflect.Type

/**
 * Reads one MP module line, its items by the module's type. A banner outside its show time is
 * read as null; items of other module types are left out.
 */
class MPHomepageDataJsonAdapter : JsonDeserializer<MPLineData<HomepageData>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MPLineData<HomepageData> {
        val gson = HomepageDataModule.mGson
        val fields = json.asJsonObject.deepCopy()
        val items = fields.remove("data")
        @Suppress("UNCHECKED_CAST")
        val line = gson.fromJson(fields, MPLineData::class.java) as MPLineData<HomepageData>
        if (items != null && items.isJsonArray) {
            items.asJsonArray.forEach {
                when (line.type) {
                    LivingCoreConstant.MP_LIVE_MODULE_BANNER_CODE, LivingCoreConstant.MP_LIVE_MODULE_CONTENT_BANNER ->
                        line.data.add(gson.fromJson(it, MPBannerData::class.java).takeIf { banner -> banner.isInShowTime() })
                    LivingCoreConstant.MP_LIVE_MODULE_NAVIGATION_CODE ->
                        line.data.add(gson.fromJson(it, MPNavigationData::class.java))
                    LivingCoreConstant.MP_LIVE_MODULE_CODE, LivingCoreConstant.Live_MODULE_CONTENT_CODE ->
                        line.data.add(gson.fromJson(it, MPLiveInfoData::class.java))
                    LivingCoreConstant.MP_RECOMMEND_AUTHOR_LIST_CODE ->
                        line.data.add(gson.fromJson(it, MPRecommendDialogData::class.java))
                }
            }
        }
        return line
    }
}
