/*
 * Shows the recommended author's name and a close button. setDialogData must be called before the
 * view is created, because onCreateView reads the stored data only once. Creating the view sends
 * an exposure report, and the close button sends a close report and then dismisses; both reports
 * use the author's uid.
 */
package com.yy.mobile.ui.widget

import android.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yy.mobile.data.meipai.MPRecommendDialogData
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.statistic.HiidoReportHelper

/**
 * The recommend-author popup: the author and a close button.
 */
class RecommendAuthorDialog : DialogFragment() {

    private var recommendData: MPRecommendDialogData? = null

    fun setDialogData(dialogData: MPRecommendDialogData) {
        recommendData = dialogData
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.hp_dialog_recommend_author, container, false)
        // With no data set, uid falls back to 0 and the name is set to null.
        val uid = recommendData?.uid ?: 0L
        view.findViewById<TextView>(R.id.hp_recommend_author_name).text = recommendData?.name
        view.findViewById<TextView>(R.id.hp_recommend_close).setOnClickListener {
            HiidoReportHelper.reportOnCloseRecomDialog(uid)
            // Unlike dismiss(), this does not throw if the host's state has already been saved.
            dismissAllowingStateLoss()
        }
        HiidoReportHelper.reportOnRecomDialogExposure(uid)
        return view
    }
}
