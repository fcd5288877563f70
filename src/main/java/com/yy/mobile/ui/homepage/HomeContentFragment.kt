/*
 * Shows one home-page tab as a two-column grid of live items, with pull-to-refresh, load-more and
 * retry, and HomeContentPresenter does the data requests. onCreate reads the nav info from the
 * arguments, and every request passes it to the presenter. The presenter then calls back into
 * refreshOrAddRecyclerView, finishRefreshAnimation, the two switch status methods and
 * showRecommendAuthorDialog, all of which touch views set up in onViewCreated. Visibility changes
 * and onPause close any pending or shown recommend-author dialog. Becoming visible either sends a
 * list statistic, asks once for the recommendation, or retries a failed load.
 */
package com.yy.mobile.ui.homepage

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.yy.mobile.api.HPBasicActionHandler
import com.yy.mobile.api.HPLog
import com.yy.mobile.constant.LivingCoreConstant.LIVING_TYPE_GAME_LIVE
import com.yy.mobile.constant.LivingCoreConstant.LIVING_TYPE_MOBILE_LIVE
import com.yy.mobile.constant.LivingCoreConstant.LIVING_TYPE_MOBILE_REPLAY
import com.yy.mobile.constant.LivingCoreConstant.LIVING_TYPE_SHOW_LIVE
import com.yy.mobile.constant.LivingCoreConstant.MP_LIVE_MODULE_CODE
import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPRecommendDialogData
import com.yy.mobile.data.nav.LiveNavInfo
import com.yy.mobile.data.nav.SubLiveNavItem
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.presenter.MultiLinePresenter
import com.yy.mobile.presenter.homepage.HomeContentPresenter
import com.yy.mobile.statistic.HiidoReportHelper
import com.yy.mobile.ui.viewholder.HomeContentAdapter
import com.yy.mobile.ui.viewholder.LiveModuleItemDecoration
import com.yy.mobile.ui.widget.RecommendAuthorDialog
import com.yy.mobile.ui.widget.header.MaterialHeader

import kotlinx.android.synthetic.main.hp_fragment_home_content.*

open class HomeContentFragment : Fragment(), IHomeContentViewExtend, LifecycleOwner {
    // Created on first use with this fragment as its view; lazy so a presenter is made only when a
    // lifecycle or UI callback needs it.
    internal val presenter: HomeContentPresenter by lazy { HomeContentPresenter(this) }

    private lateinit var rootView : View

    protected var navInfo: LiveNavInfo? = null

    protected var subLiveNavInfo: SubLiveNavItem? = null

    // Stays -1 when the fragment has no arguments bundle.
    private var currentPosition: Int = -1

    // Cleared only when the recommend-author request is actually made, so that request runs at
    // most once per fragment instance.
    private var isFirstVisible = true // 首次出现

    private var mDialog: RecommendAuthorDialog? = null

    // Mirrors the last setUserVisibleHint value; gates the list statistic after a refresh and the
    // recommend-author dialog.
    private var mIsVisibleToUser: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init(this.arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root's own XML layout params are not applied; the
        // container sizes it.
        this.rootView = inflater.inflate(R.layout.hp_fragment_home_content, null)
        return this.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the spinner and hides the refresh layout until the presenter reports data or
        // no-data.
        switchLoadingStatus(true)
        assignView()
    }

    private fun assignView() {
        initLayoutManager()
        initAdapter()

        rv_home_content_recyclerview.addItemDecoration(LiveModuleItemDecoration(20))

        // Same load type as pull-to-refresh; the retry paths below use "3".
        refreshHomepageData("2")

        srl_home_refresh.isEnableRefresh = true
        context?.let {
            srl_home_refresh.setRefreshHeader(MaterialHeader(it))
        }

        srl_home_refresh.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                loadMoreHomepageData()
            }

            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Ends the header animation after 2000 ms whatever the request outcome; the
                // presenter may also end it through finishRefreshAnimation.
                srl_home_refresh.finishRefresh(2000)
                refreshHomepageData("2")
            }
        })

        tv_click_retry.setOnClickListener {
            switchNoDataStatus(visible = false)
            switchLoadingStatus(visible = true)
            refreshHomepageData("3")
        }

        // Observed with this fragment's lifecycle, so any emission while it is active drops a
        // pending dialog request.
        HPBasicActionHandler.hasClick.observe(this, Observer {
            HPLog.info("HomeContentFragment", "HPBasicActionHandler.hasClick")
            presenter.disposeDialog()
        })
    }

    private fun initStatistic() {
    }

    private fun initLayoutManager() {
        val layoutManager = GridLayoutManager(rv_home_content_recyclerview.context, 2)
        layoutManager.spanSizeLookup = (object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Read at every layout pass, so adapter items must match adapter positions at that
                // moment.
                val items = (rv_home_content_recyclerview.adapter as? HomeContentAdapter)?.items
                // Live, replay, show, game and MP live items take one of the two spans, so two such
                // items sit side by side. Any other type, or a position with no adapter or item,
                // fills the whole row.
                return when((items?.get(position) as? LineDataMultiType)?.type) {
                    LIVING_TYPE_MOBILE_LIVE, LIVING_TYPE_MOBILE_REPLAY, LIVING_TYPE_SHOW_LIVE,
                    LIVING_TYPE_GAME_LIVE, MP_LIVE_MODULE_CODE -> 1
                    else -> 2
                }
            }
        })
        rv_home_content_recyclerview.layoutManager = layoutManager
    }

    fun refreshHomepageData(loadType: String) {
        // The shared sid store on LineDataMultiType is emptied before each full request and again
        // in onDestroy.
        LineDataMultiType.removeAllSids()
        presenter.requestHomePageData(loadType, navInfo, subLiveNavInfo)
    }

    fun autoRefreshAnim() {
        // Scrolls to the top first so the refresh header is in view when autoRefresh starts.
        rv_home_content_recyclerview.scrollToPosition(0)
        srl_home_refresh.autoRefresh()
    }

    private fun requestRecommendAuthor() {
        presenter.requestRecommendAuthor()
    }

    /**
     * 刷新数据，分页加载数据
     */
    override fun refreshOrAddRecyclerView(refresh: Boolean, list: MutableList<LineDataMultiType>) {
        // initAdapter must have installed a HomeContentAdapter before the presenter calls back, or
        // this cast throws.
        val adapter = rv_home_content_recyclerview.adapter as HomeContentAdapter

        // Needs a non-empty list; biz "a" with subbiz "b" gives pageId "a_b", which
        // setUserVisibleHint reuses for its statistic.
        pageId = list.first().biz + "_" + list.first().subbiz

        if (refresh) {
            adapter.items = list
            adapter.notifyDataSetChanged()
            // Posted so the statistics run after the new items have been laid out.
            rootView.post {
                HiidoReportHelper.sendMPVHolderListStatistic(list.first().biz + "_" + list.first().subbiz)
                // When hidden, the list statistic waits until setUserVisibleHint reports the tab
                // visible with items.
                if(mIsVisibleToUser){
                    HiidoReportHelper.sendMPListStatistic(list.first().biz + "_" + list.first().subbiz)
                }
            }
        } else {
            // Size is taken before adding so the inserted range starts at the old end: 10 items
            // plus 6 new ones notifies positions 10 to 15.
            val itemCount = adapter.items.size
            adapter.addItems(list)
            adapter.notifyItemRangeInserted(itemCount, list.size)
        }
    }

    fun loadMoreHomepageData() {
        presenter.requestMoreHomePageData()
    }

    override fun finishRefreshAnimation(isLoadMore: Boolean, delayed: Int) {
        if(isLoadMore){
            srl_home_refresh.finishLoadmore(delayed)
        } else {
            srl_home_refresh.finishRefresh(delayed)
        }
    }

    /**
     * 切换加载状态，加载时隐藏刷新布局
     */
    override fun switchLoadingStatus(visible: Boolean) {
        loading_progress.visibility = if(visible) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the refresh layout's space while the spinner shows.
        srl_home_refresh.visibility = if(visible) View.INVISIBLE else View.VISIBLE
    }

    /**
     * 无数据状态切换
     */
    override fun switchNoDataStatus(visible: Boolean, isError: Boolean) {
        ll_no_data.visibility = if(visible) View.VISIBLE else View.GONE
        srl_home_refresh.visibility = if(visible) View.INVISIBLE else View.VISIBLE

        // isError picks the drawable and string pair; otherwise the network-unavailable pair is
        // shown.
        iv_no_data.setImageResource(if(isError) R.drawable.hp_ic_network_missing else R.drawable.hp_icon_network_unavailable)

        hp_tv_no_data.text = this.getString(if(isError) R.string.hp_network_missing_error else R.string.hp_network_missing)

    }

    // Empty until the first refresh delivers data.
    private var pageId: String = ""

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisibleToUser=isVisibleToUser;

        HPLog.info("HomeContentFragment", "setUserVisibleHint: isFirstVisible = $isFirstVisible, isVisibleToUser =" + " $isVisibleToUser")
        // 切换到当前tab需要主动给服务端打点
        if ((isVisibleToUser && rv_home_content_recyclerview?.adapter?.itemCount ?: 0 > 0)) {
            HPLog.info("HomeContentFragment", "resume to find to upload 10001 0002")
            HiidoReportHelper.sendMPListStatistic(pageId)
        }else if (isFirstVisible && isVisibleToUser && needRequestRecommendAuthor()) {
            requestRecommendAuthor()
            isFirstVisible = false
        } else if(!isVisibleToUser) {
            // 切出时关闭服务端弹框
            presenter.disposeDialog()
            // Dismisses with state loss allowed, so hiding the tab after state save does not
            // throw.
            if(mDialog?.isAdded==true){
                HPLog.info("HomeContentFragment", "recommand dialog is showed, need to dismiss")
                mDialog?.dismissAllowingStateLoss()
            }
        } else if(isVisibleToUser){
            HPLog.info("HomeContentFragment", "resume to visible")
            // Null-safe since this can run before the view exists; returning to a tab stuck on
            // no-data restarts the load.
            if(ll_no_data?.visibility == View.VISIBLE){
                switchNoDataStatus(false)
                switchLoadingStatus(true)
                refreshHomepageData("3")
            }
        }
        // Reported on every visibility change, whichever branch ran.
        presenter.reportHiidoLifeCycle(this::class.java.name, isVisibleToUser);
    }

    override fun onPause() {
        HPLog.info("HomeContentFragment", "onPause")
        // Same dialog cleanup as hiding the tab, so a paused screen never keeps the dialog.
        presenter.disposeDialog()
        if(mDialog?.isAdded==true){
            HPLog.info("HomeContentFragment", "recommand dialog is showed, need to dismiss onPause")
            mDialog?.dismissAllowingStateLoss()
        }
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Presenter is released before the shared sids are cleared.
        presenter.destroy()
        LineDataMultiType.removeAllSids()
    }

    override fun showRecommendAuthorDialog(dialogData: MPRecommendDialogData) {
        // onresume时才可以跳fragment
        if (!isResumed) {
            HPLog.error("HomeContentFragment", "showRecommendAuthorDialog: current is not in resumed period")
            // A rejected dialog is dropped, not retried later.
            return
        }

        // fragment 显示中才可以弹框
        if (!mIsVisibleToUser) {
            HPLog.error("HomeContentFragment", "showRecommendAuthorDialog: current fragment is not visible")
            return
        }

        HPLog.info("HomeContentFragment", "showRecommendAuthorDialog: $dialogData")
        // Each call replaces the mDialog reference, so only the latest dialog is dismissed by the
        // hide and pause paths.
        mDialog = RecommendAuthorDialog()
        mDialog?.setDialogData(dialogData)
        // Uses the activity's framework fragment manager; if activity is null, null is passed.
        mDialog?.show(activity?.fragmentManager, "RecommendAuthorDialog")
    }

    companion object {
        const val TAG = "HomeContentFragment"
        const val KEY_NAV_INFO = "key_nav_info"
        const val KEY_SUB_NAV_INFO = "key_sub_nav_info"
        const val KEY_POSITION_IN_PARENT = "key_position_in_parent"


        /**
         * @param subLiveNavItem The sub nav information currently selected, [com.yy.mobile.data.nav.SubLiveNavItem]
         * @param position on items of the sub nav info in model
         */
        fun newInstance(navInfo: LiveNavInfo, subLiveNavItem: SubLiveNavItem, position: Int): HomeContentFragment {
            // Arguments survive recreation, and onCreate reads them back through init.
            val fragment: HomeContentFragment = HomeContentFragment()
            val args = Bundle()
            args.putParcelable(KEY_NAV_INFO, navInfo)
            args.putParcelable(KEY_SUB_NAV_INFO, subLiveNavItem)
            args.putInt(KEY_POSITION_IN_PARENT, position)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 从参数中读取导航信息
     */
    private fun init(bundle: Bundle?) {
        if (bundle != null) {
            navInfo = bundle.getParcelable(KEY_NAV_INFO)
            subLiveNavInfo = bundle.getParcelable(KEY_SUB_NAV_INFO)
            // getInt returns 0 when the key is missing.
            currentPosition = bundle.getInt(KEY_POSITION_IN_PARENT)
        }
    }

    open fun initAdapter() {
        // An empty biz is passed when no sub nav item is set.
        rv_home_content_recyclerview.adapter = HomeContentAdapter(MultiLinePresenter()
                .navInfo(navInfo).subNavBiz(subLiveNavInfo?.biz ?: "")
                .fromType("HomeContentFragment"), "")
    }

    /**
     * 首次可见时是否请求推荐作者弹框
     */
    open fun needRequestRecommendAuthor(): Boolean {
        // Subclasses override this to skip the first-visible recommend-author request.
        return true
    }
}
