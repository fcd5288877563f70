package com.yy.mobile.ui.homepage

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.util.ArraySet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.mobile.data.main.LiveInfoData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.presenter.homepage.HomeFragmentPresenter

import kotlinx.android.synthetic.main.hp_fragment_home.*

/**
 * The plug-in's homepage: one feed a tab, and the live followed anchors once for a signed-in user.
 */
class HomeFragment : Fragment(), IHomeView {

    private var presenter: HomeFragmentPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hp_fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = HomeFragmentPresenter(this).apply {
            requestNavData()
            requestSubscribeInfo()
        }
    }

    override fun refreshNavList(navList: List<LiveNavInfo>) {
        hp_home_pager.adapter = HomeTabAdapter(childFragmentManager, navList)
    }

    override fun showSubscribeTips(liveList: List<LiveInfoData>, uidSet: ArraySet<Long>) {
        val presenter = presenter ?: return
        if (presenter.hasShowSubscribeTips) {
            return
        }
        presenter.hasShowSubscribeTips = true
        hp_home_subscribe_tips.text = getString(R.string.hp_subscribe_tips, uidSet.size, liveList.joinToString { it.name })
        hp_home_subscribe_tips.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.destroy()
        presenter = null
    }

    /**
     * Each tab shows its own feed, "idx" on the homepage server.
     */
    private class HomeTabAdapter(fm: FragmentManager, private val navList: List<LiveNavInfo>) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment =
                HomeContentFragment.newInstance(navList[position], SubLiveNavItem(1, "idx"), position)

        override fun getCount(): Int = navList.size

        override fun getPageTitle(position: Int): CharSequence = navList[position].name
    }
}
