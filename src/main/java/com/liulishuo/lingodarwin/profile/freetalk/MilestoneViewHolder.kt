/*
 * Milestone header row for a RecyclerView. It shows the item's desc, which the presenter fills
 * with the formatted milestone label, in a TextView that is looked up once when the holder is
 * built.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.liulishuo.lingodarwin.profile.R

class MilestoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), FreeTalkRenderer {
    private val milestoneText = itemView.findViewById<TextView>(R.id.free_talk_milestone)
    override fun bindData(data: FreeTalkItem) {
        milestoneText.text = data.desc
    }
}
