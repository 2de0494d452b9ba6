/*
 * Lists free-talk levels for the level drawer and gives every row the same click listener. The
 * listener tells rows apart by the FreeTalkLevel that the holder stores in the row's tag.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.profile.R

class FreeTalkLevelAdapter : RecyclerView.Adapter<FreeTalkLevelViewHolder>() {

    private var onItemClickListener: View.OnClickListener? = null

    /**
     * Setting a new list refreshes every row. Changing items inside the current list does not, so
     * callers must notify the adapter themselves.
     */
    var data: List<FreeTalkLevel> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setOnItemClickListener(onClickListener: View.OnClickListener?) {
        this.onItemClickListener = onClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreeTalkLevelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_free_talk_level, parent, false)
        return FreeTalkLevelViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: FreeTalkLevelViewHolder, position: Int) {
        holder.bind(data[position])
        // Applied on each bind, so rows show whichever listener was set most recently.
        holder.itemView.setOnClickListener(onItemClickListener)
    }
}
