/*
 * Holds the home page's numeric codes for item types, modules, jump actions and platforms, and
 * builds list URLs from navigation data. The URL builders join a base that getServ picks from a
 * serv number with biz segments under "/nav/". Each builder has its own fallback when data is
 * missing. isLegalType and isLiveType classify item types, and formatCount shortens counts of
 * 10000 and up to one decimal place.
 */
package com.yy.mobile.constant

import com.yy.mobile.data.base.HomepageData
import com.yy.mobile.data.meipai.MPLineData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem

object LivingCoreConstant {

    /*---------------数据类型---------------------*/
    const val LIVING_TYPE_MOBILE_LIVE = 1 // 手机直播
    const val LIVING_TYPE_MOBILE_REPLAY = 2 // 手机直播回放
    const val LIVING_TYPE_TOPIC = 3 // 话题
    const val LIVING_TYPE_SHOW_LIVE = 4 // Show直播
    const val LIVING_TYPE_GAME_LIVE = 8 // 游戏直播
    const val LIVING_TYPE_COLUMN_MODULE = 9// 二列页面
    val LIVING_TYPE_TEXT_BANNER_MODULE = 19// 文字Banner
    val LIVING_TYPE_TAGS_COMBINE_MODULE = 21// 视频标签组件，里面包含达人同款和啪啦啪啦样式的标签的组合
    /*---------------模块code---------------------*/

    const val Live_MODULE_BANNER_CODE = 1006// 马赛克banner区
    const val Live_MODULE_BIG_BANNER_CODE = 1001// 无边框banner区

    const val Live_MODULE_TAG_CODE = 1011  // 首页视频标签组件
    const val Live_MODULE_MODULE_MARGIN_CODE = 108// 偶数个模块间距
    const val Live_MODULE_NO_MORE_CODE = 109// 没有更多内容的提示区域
    const val Live_MODULE_CONTENT_CODE = 1005// 马赛克：最新直播  小模块配置内容区
    const val Live_MODULE_STAR_CONTENT_CODE = 1007// 服务达人明星直播
    const val Live_MODULE_BRAND_CONTENT_CODE = 1008// 品牌汇直播
    const val Live_MODULE_FOLLOW_LIVING = 2019 // 首页特殊功能卡片 关注正在直播
    const val Live_MODULE_FOLLOW_LIVING_TYPE = 20251  // 首页特殊功能卡片 关注正在直播
    const val Live_MODULE_TASTE_LIVE = 2026 // 首页特殊功能卡片 至味有道直播
    // 大banner标题
    const val Live_MODULE_COMMON_TITLE_CODE = 101
    //更多页面参数
    const val LIVE_URL_FIXED_IDX_STR = "idx"


    // network carrier
    const val CMCC = "CMCC"
    const val CTL = "CTL"
    const val UNICOM = "UNICOM"
    const val UNKNOWN = "Unknown"

    /*---------------跳转类型---------------------*/
    const val ACTION_TYPE_JUMP_CHANNEL = 100
    const val ACTION_TYPE_JUMP_WEB = 200
    const val ACTION_TYPE_YY_ORDER = 500
    const val ACTION_TYPE_JUMP_SUB_NAVIGATION = 501 //二级导航
    const val ACTION_TYPE_JUMP_BUILDIN_BROWSER = 1100
    const val ACTION_TYPE_JUMP_MP_CHANNEL = 1400
    /*---------------平台类型---------------------*/
    const val PLAT_TYPE_MP_CHANNEL = 1 // 美拍平台
    const val PLAT_TYPE_YY_CHANNEL = 2 // YY频道

    const val MP_LIVE_MODULE_BANNER_CODE = 10000
    const val MP_LIVE_MODULE_NAVIGATION_CODE = 10001
    const val MP_LIVE_MODULE_CODE = 10002  // 美拍推荐模块
    const val MP_RECOMMEND_AUTHOR_LIST_CODE = 10007  // 达人推荐
    const val MP_RECOMMEND_AUTHOR_DATA_CODE = 10008  // 达人数据
    const val MP_RECOMMEND_AUTHOR_DESC_CODE = 10009  // 达人描述
    const val MP_LIVE_MODULE_CONTENT_BANNER = 10010  // 内嵌banner
    /*---------------达人推荐---------------------*/
    const val SP_RECOMMEND_AUTHOR_DIALOG_TIMES_KEY = "sp_recommend_author_dialog_times_key"

    const val PATH_TO_SUB_NAV_ACTIVITY = "/homepage/subnav/activity"

    /**
     * 获取服务器地址
     * @param navInfo
     * @param subNavInfo
     * @return
     */
    fun getServerUrl(navInfo: LiveNavInfo?, subNavInfo: SubLiveNavItem?): String {
        // Both nav objects are needed. If either is null, the fixed test URL is returned instead
        // of a partial path. Example: serv 2, biz "a" and sub biz "b" give the mobile-live base +
        // "/nav/a/b/".
        return if (navInfo != null && subNavInfo != null) {
            getServ(subNavInfo.serv) + "/nav/" + navInfo.biz + "/" +
                    subNavInfo.biz + "/"
        } else {
            "http://test.example/nav/yylive/idx/"
        }
    }

    /**
     * 获取服务器地址
     * @param navInfo
     * @param subNavInfo
     * @param moduleId
     * @param page
     * @return
     */
    fun getServerUrl(navInfo: LiveNavInfo?, subNavInfo: SubLiveNavItem?, moduleId: Int, page: Int): String {
        // Builds the same path as the two-argument overload with moduleId appended. The fallback
        // is an empty string rather than a URL, so callers must handle "".
        return if (navInfo != null && subNavInfo != null) {
            getServ(subNavInfo.serv) + "/nav/" + navInfo.biz + "/" +
                    subNavInfo.biz + "/" + moduleId + "/"
        } else {
            ""
        }
    }

    fun getMoreServerUrl(lineData: MPLineData<HomepageData>): String {
        // Always uses the serv 1 base. When biz or subbiz is empty, it falls back to a fixed
        // yylive path instead of the module's own id.
        return if (lineData.biz.isNotEmpty() && lineData.subbiz.isNotEmpty()) {
            getServ(1) + "/nav/" + lineData.biz + "/" +
                    lineData.subbiz + "/" + lineData.id + "/"
        } else {
            getServ(1) + "/nav/yylive/idx/103149/"
        }
    }

    /**
     * 获取serv
     * @param serv 配置中获取的serv
     */
    private fun getServ(serv: Int) = when (serv) {
        // Unknown serv values, including 0 and anything above 4, fall back to the mobile-live
        // base, the same as 2.
        1 -> UrlSettings.LOLLIPOP_HOME_PAGE
        2 -> UrlSettings.LOLLIPOP_MOBILE_LIVE
        3, 4 -> UrlSettings.LOLLIPOP_LIVING
        else -> UrlSettings.LOLLIPOP_MOBILE_LIVE
    }


    /**
     * 是否是合法的数据类型
     * @param type
     * @return
     */
    fun isLegalType(type: Int): Boolean {
        // The text banner type 19 is not in this set, so it is rejected, while the tags combine
        // type 21 is accepted.
        return type == LIVING_TYPE_SHOW_LIVE ||
                type == LIVING_TYPE_MOBILE_LIVE ||
                type == LIVING_TYPE_MOBILE_REPLAY ||
                type == LIVING_TYPE_GAME_LIVE ||
                type == LIVING_TYPE_COLUMN_MODULE ||
                type == LIVING_TYPE_TOPIC ||
                type == LIVING_TYPE_TAGS_COMBINE_MODULE
    }

    /**
     * 当前元素是否是直播类型
     * @param type
     * @return
     */
    fun isLiveType(type: Int): Boolean {
        // Only show, mobile and game live count here. Replay (2), topic and column types do not.
        return type == LIVING_TYPE_SHOW_LIVE ||
                type == LIVING_TYPE_MOBILE_LIVE ||
                type == LIVING_TYPE_GAME_LIVE

    }

    /**
     * 格式化人数
     * @param count
     * @return
     */
    fun formatCount(count: Long): String {
        // The unit is appended only from 10000 on, so 9999 stays "9999".
        return formatCountNoUnit(count) + if (count < 10000) "" else "万"
    }

    /**
     * Negative counts are also below 10000, so they print as plain integers.
     */
    fun formatCountNoUnit(count: Long): String {
        // Below 10000 the plain integer is returned. From 10000 up, the count is divided by 10000
        // and formatted with one decimal in the default locale, so 12345 gives "1.2" and 99999
        // rounds to "10.0".
        return if (count < 10000) {
            "" + count
        } else {
            String.format("%.1f", count / 10000.0)
        }
    }
}
