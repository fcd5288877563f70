package com.yy.mobile.ui.viewholder

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Spacing around the two-column live cards: space on the outer sides and below, half of it
 * between the two columns.
 */
class LiveModuleItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        if (params.spanSize == 1) {
            outRect.left = if (params.spanIndex == 0) space else space / 2
            outRect.right = if (params.spanIndex == 0) space / 2 else space
            outRect.bottom = space
        }
    }
}
