/*
 * Shows a title row: binding puts the row model's title into the TextView, which the adapter makes
 * sure is the holder's view.
 */
package com.liulishuo.lingodarwin.profile.achievement

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategoryViewModel

class BadgeTitleViewHolder(private val titleView: TextView) :
    RecyclerView.ViewHolder(titleView), BadgeCategoryBinder {
    override fun onBadgeClick(data: BadgeCategoryViewModel, position: Int) {
        titleView.text = data.title
    }
}
