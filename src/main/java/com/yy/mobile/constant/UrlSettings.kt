package com.yy.mobile.constant

import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.api.HPLog

/**
 * The homepage server's addresses. The server comes from the system property SERVER_SETTING
 * (e.g. http://127.0.0.1:8080), read again by each init.
 */
object UrlSettings {
    const val SERVER_SETTING = "homepage.server"

    var LIVING_NAV_INFO = ""
    var RECOMMEND_AUTHOR_POPUP_DIALOG = ""
    var LOLLIPOP_HOME_PAGE = ""
    var LOLLIPOP_MOBILE_LIVE = ""
    var LOLLIPOP_LIVING = ""

    init {
        init(HPBasicActionHandler.getEnvType())
    }

    fun init(envType: Int) {
        val server = System.getProperty(SERVER_SETTING, "http://localhost").trimEnd('/')
        HPLog.info("UrlSettings", "init: envType = $envType, server = $server")
        LIVING_NAV_INFO = "$server/navs/"
        RECOMMEND_AUTHOR_POPUP_DIALOG = "$server/recommend/author/"
        LOLLIPOP_HOME_PAGE = "$server/home"
        LOLLIPOP_MOBILE_LIVE = "$server/mobile"
        LOLLIPOP_LIVING = "$server/living"
    }
}
