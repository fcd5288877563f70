/*
 * Fragment for a follow sub-channel list that reuses HomeContentFragment and, during adapter
 * setup, replaces the RecyclerView adapter with one whose presenter carries the nav info, the
 * sub-nav biz and a fixed source tag. Instances come from newInstance, which packs both nav
 * objects and the position into arguments under the companion keys.
 */
package com.yy.mobile.ui.follow

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View

import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.presenter.MultiLinePresenter
import com.yy.mobile.ui.homepage.HomeContentFragment
import com.yy.mobile.ui.viewholder.HomeContentAdapter

/**
 * Describe：关注二级频道
 */
class FollowContentFragment : HomeContentFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Calls super first, then overwrites whatever adapter the parent set; the fragment's view must
     * already exist, or view!! throws.
     */
    override fun initAdapter() {
        super.initAdapter()
        val rcv = view!!.findViewById<RecyclerView>(R.id.rv_home_content_recyclerview)
        // When subLiveNavInfo is null, the presenter gets an empty biz string.
        rcv.adapter = HomeContentAdapter(
            MultiLinePresenter().navInfo(navInfo)
                .subNavBiz(subLiveNavInfo?.biz ?: "").fromType("FollowContentFragment"), "")
    }

    companion object {

        const val TAG = "FollowContentFragment"

        const val KEY_NAV_INFO = "key_nav_info"

        const val KEY_SUB_NAV_INFO = "key_sub_nav_info"

        const val KEY_POSITION_IN_PARENT = "key_position_in_parent"

        fun newInstance(
            navInfo: LiveNavInfo,
            subLiveNavItem: SubLiveNavItem,
            position: Int
        ): HomeContentFragment {
            val fragment = FollowContentFragment()
            val args = Bundle()
            args.putParcelable(KEY_NAV_INFO, navInfo)
            args.putParcelable(KEY_SUB_NAV_INFO, subLiveNavItem)
            args.putInt(KEY_POSITION_IN_PARENT, position)
            fragment.arguments = args
            return fragment
        }
    }
}
