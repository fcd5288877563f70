package com.yy.mobile.ui.widget.header

import android.content.Context
import android.view.View
import android.widget.ProgressBar

import com.scwang.smartrefresh.layout.api.RefreshHeader

/**
 * The pull-to-refresh header: a spinning progress bar.
 */
class MaterialHeader(context: Context) : ProgressBar(context), RefreshHeader {
    /**
     * The header itself is the view the refresh layout places.
     */
    override fun getView(): View = this
}
