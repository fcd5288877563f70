package com.yy.mobile.presenter.homepage

import com.yy.mobile.data.meipai.MPBaseNetData
import com.yy.mobile.data.meipai.MPRecommendDialogData

import io.reactivex.functions.Function

/**
 * The recommend-author reply's popup; a reply without one gives a popup that should not show.
 */
object RecommendAuthorMapper : Function<MPBaseNetData, MPRecommendDialogData> {
    override fun apply(t: MPBaseNetData): MPRecommendDialogData =
            t.data.flatMap { it.data }.filterIsInstance<MPRecommendDialogData>().firstOrNull() ?: MPRecommendDialogData()
}
