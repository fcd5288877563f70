package com.yy.mobile.ui.homepage

import android.support.v4.util.ArraySet

import com.yy.mobile.data.main.LiveInfoData
import com.yy.mobile.data.nav.LiveNavInfo

/**
 * What HomeFragmentPresenter asks of the homepage's view.
 */
interface IHomeView {
    fun refreshNavList(navList: List<LiveNavInfo>)

    fun showSubscribeTips(liveList: List<LiveInfoData>, uidSet: ArraySet<Long>)
}
