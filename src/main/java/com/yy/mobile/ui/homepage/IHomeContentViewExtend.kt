package com.yy.mobile.ui.homepage

import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPRecommendDialogData

/**
 * What HomeContentPresenter asks of the feed's view.
 */
interface IHomeContentViewExtend {
    fun refreshOrAddRecyclerView(refresh: Boolean, list: MutableList<LineDataMultiType>)

    fun finishRefreshAnimation(isLoadMore: Boolean, delayed: Int)

    fun switchLoadingStatus(visible: Boolean)

    fun switchNoDataStatus(visible: Boolean, isError: Boolean = false)

    fun showRecommendAuthorDialog(dialogData: MPRecommendDialogData)
}
