/*
 * Stores the navigation info, source type and sub-nav business string for a multi-line view; each
 * chained setter assigns one field and returns the same presenter, so calls can be strung
 * together.
 */
package com.yy.mobile.presenter

import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.plugin.homeapi.ui.multiline.IMultiLinePresenter

class MultiLinePresenter : IMultiLinePresenter {

    var navInfo: LiveNavInfo? = null
    var fromType: String = ""
    var subNavBiz: String = ""

    fun navInfo(navInfo: LiveNavInfo?): MultiLinePresenter {
        this.navInfo = navInfo
        return this
    }

    fun subNavBiz(biz: String): MultiLinePresenter {
        this.subNavBiz = biz
        return this
    }

    fun fromType(type: String): MultiLinePresenter {
        this.fromType = type
        return this
    }
}
