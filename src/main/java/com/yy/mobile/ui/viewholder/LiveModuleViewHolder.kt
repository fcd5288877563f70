/*
 * Binds a live card from either of two data types: it writes the title and the formatted viewer
 * count, and records the live's "uid:sid" key in one insertion-ordered set that every holder in
 * the process shares. Only MPLiveInfoData cards get a click listener, which reports the live
 * together with its position. LiveInfoData cards clear any listener left over from an earlier
 * bind. expList joins the recorded keys in the order they were first shown.
 */
package com.yy.mobile.ui.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.yy.mobile.constant.LivingCoreConstant
import com.yy.mobile.data.main.LiveInfoData
import com.yy.mobile.data.mainbean.LineDataMultiType
import com.yy.mobile.data.meipai.MPLiveInfoData
import com.yy.mobile.plugin.pluginunionhomepage.R
import com.yy.mobile.statistic.HiidoReportHelper

/**
 * The live card: title and viewer count. A click sends the live's report.
 */
class LiveModuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.hp_live_title)
    private val count: TextView = itemView.findViewById(R.id.hp_live_count)

    /**
     * Any other type, or null, leaves the text and the listener exactly as the previous bind left
     * them.
     */
    fun bind(live: Any?) {
        when (live) {
            is MPLiveInfoData -> {
                // For example, uid 1100 and sid 100 give the key "1100:100".
                show(live.title, live.users, "${live.uid}:${live.sid}")
                itemView.setOnClickListener {
                    // The position is looked up when the click happens, not at bind time, so it
                    // reflects the sid registry as it is then.
                    HiidoReportHelper.sendMPVHolderStatistic(live, LineDataMultiType.getLivePosition(live.sid))
                }
            }
            is LiveInfoData -> {
                show(live.title, live.users, "${live.uid}:${live.sid}")
                // A recycled holder may still carry the click listener from an MP bind, so it is
                // removed here.
                itemView.setOnClickListener(null)
            }
        }
    }

    private fun show(liveTitle: String, users: Long, exposure: String) {
        title.text = liveTitle
        count.text = LivingCoreConstant.formatCount(users)
        // The set lives in the companion and is read by expList, so writes are synchronized on it;
        // rebinding the same live adds nothing.
        synchronized(shown) { shown.add(exposure) }
    }

    companion object {
        private val shown = LinkedHashSet<String>()

        /**
         * The lives shown so far, as uid:sid, comma separated.
         */
        val expList: String
            get() = synchronized(shown) { shown.joinToString(",") }
    }
}
