/*
 * Fills the sticky header from the title row that the sticky decoration reports, copying its
 * title, progress text, progress bar and expand arrow. It also stores the reported position in the
 * activity, so a click on the header toggles the row it is showing.
 */
package com.liulishuo.lingodarwin.review.activity

import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyHeadContainer
import com.liulishuo.lingodarwin.ui.widget.GradientProgressBar

internal class HeaderBinder(private val container: StickyHeadContainer,
                            private val titleView: TextView,
                            private val progressTv: TextView,
                            private val progressBar: GradientProgressBar,
                            private val iconIv: ImageView,
                            private val activity: GrammarListActivity) : StickyHeadContainer.HeaderCallback {
    override fun onHeaderChanged(position: Int) {
        // Stored even when the row is not a title row; the header click listener then finds no
        // title row to toggle.
        activity.position = position
        val item = activity.adapter.data[position]
        if (item is GrammarTitleEntity) {
            titleView.text = item.title
            progressTv.text = container.context?.getString(R.string.grammar_title_progress,
                        item.current.toString(), item.max.toString())
            // Integer percentage, truncated: current 3 and max 8 give 300 / 8 = 37.
            progressBar.setProgress(100 * item.current / item.max, false)
            progressBar.setGradientColors(activity.color, activity.color)
            
            // The arrow follows the row's current expanded state, so it is right each time the
            // header is rebound.
            if (item.isExpanded) {
                iconIv.setImageResource(R.drawable.darwin_ic_cell_arrow_up_dark)
            } else {
                iconIv.setImageResource(R.drawable.darwin_ic_cell_arrow_down_dark)
            }
        }
    }
}
