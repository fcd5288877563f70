package com.yy.mobile.ui.subnav

import android.os.Bundle
import android.support.v4.app.FragmentActivity

import com.yy.mobile.api.HPLog
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.ui.homepage.HomeContentFragment

/**
 * The sub channel page (LivingCoreConstant.PATH_TO_SUB_NAV_ACTIVITY): the feed of the LiveNavInfo
 * and SubLiveNavItem it was opened with, as the tab the user sees.
 */
class SubNavActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hp_activity_sub_nav)
        val navInfo = intent.getParcelableExtra<LiveNavInfo>(HomeContentFragment.KEY_NAV_INFO)
        val subNavInfo = intent.getParcelableExtra<SubLiveNavItem>(HomeContentFragment.KEY_SUB_NAV_INFO)
        if (navInfo == null || subNavInfo == null) {
            HPLog.error("SubNavActivity", "onCreate: no nav info, navInfo = $navInfo, subNavInfo = $subNavInfo")
            finish()
            return
        }
        if (savedInstanceState == null) {
            val fragment = HomeContentFragment.newInstance(navInfo, subNavInfo, 0)
            fragment.userVisibleHint = true
            supportFragmentManager.beginTransaction()
                    .add(R.id.hp_sub_nav_content, fragment, HomeContentFragment.TAG)
                    .commit()
        }
    }
}
