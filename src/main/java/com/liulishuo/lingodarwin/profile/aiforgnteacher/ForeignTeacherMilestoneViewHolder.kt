/*
 * Holds a RecyclerView row for a milestone header, looking up its TextView once at construction
 * and setting it to the item's desc on each bind.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.profile.R

internal class ForeignTeacherMilestoneViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView), ForeignTeacherItemBinder {

    private val milestoneView: TextView = itemView.findViewById(R.id.foreign_teacher_milestone)

    override fun bind(data: ForeignTeacherItem) {
        this.milestoneView.text = data.desc
    }
}
