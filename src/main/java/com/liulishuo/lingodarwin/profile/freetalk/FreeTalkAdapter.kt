/*
 * Shows a flat list of FreeTalkItem in a RecyclerView. Each item's type is also its view type and
 * picks the holder and layout. Type 0 builds a card, 1 a milestone and 2 to 4 a footer.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.profile.ProfileResources.LayoutResources

class FreeTalkAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each assignment refreshes every row at once, with no per-item diff.
     */
    var data: List<FreeTalkItem> = listOf()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> FreeTalkItemViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutResources.item_free_talk_card, parent, false))
            1 -> MilestoneViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutResources.item_free_talk_milestone, parent, false))
            2, 3, 4 -> FooterViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutResources.item_free_talk_footer, parent, false))
            else -> return FreeTalkItemViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.item_free_talk_card, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? FreeTalkRenderer)?.bindData(data[position])
    }

}
