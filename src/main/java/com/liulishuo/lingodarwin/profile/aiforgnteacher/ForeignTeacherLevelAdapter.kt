/*
 * Backs the level drawer list. Assigning data replaces the list and refreshes every row. One
 * shared click listener is attached to each row on bind. It tells rows apart by the
 * ForeignTeacherLevel that the holder stores as the view tag.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.profile.R

class ForeignTeacherLevelAdapter : RecyclerView.Adapter<ForeignTeacherLevelHolder>() {

    private var clickListener: View.OnClickListener? = null

    /**
     * Only reassigning the list triggers the refresh. Changing items inside the list requires the
     * caller to notify the adapter.
     */
    var data: List<ForeignTeacherLevel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setOnItemClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForeignTeacherLevelHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_foreign_teacher_level, parent, false)
        return ForeignTeacherLevelHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ForeignTeacherLevelHolder, position: Int) {
        holder.bind(data[position])
        // A null listener set before binding leaves the rows unclickable until the next bind.
        holder.itemView.setOnClickListener(clickListener)
    }
}
