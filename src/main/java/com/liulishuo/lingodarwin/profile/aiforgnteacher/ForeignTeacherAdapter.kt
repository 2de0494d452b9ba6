/*
 * Feeds a RecyclerView from a flat list of ForeignTeacherItem, where each item's type field is
 * also its view type. onCreateViewHolder maps that type to a milestone title, footer or card
 * holder. onBindViewHolder then hands the item at that position to the holder through
 * ForeignTeacherItemBinder.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.profile.R

class ForeignTeacherAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list redraws every row; changing the contents of the current list in place
     * sends no notification.
     */
    var data: List<ForeignTeacherItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ForeignTeacherItem.TYPE_TITLE -> {
                ForeignTeacherMilestoneViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_foreign_teacher_milestone,
                        parent,
                        false
                    )
                )
            }
            // All three footer states inflate the same layout; FooterViewHolder picks the icon and
            // text later in bind.
            ForeignTeacherItem.TYPE_FOOTER_LOADING,
            ForeignTeacherItem.TYPE_FOOTER_ERROR,
            ForeignTeacherItem.TYPE_FOOTER_NO_MORE -> {
                FooterViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_foreign_teacher_footer,
                        parent,
                        false
                    )
                )
            }
            else -> {
                // Any type other than the title or footer types gets a card, including TYPE_CARD
                // and unrecognised values.
                CardViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_foreign_teacher_card,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * For example, an item whose type is 3 reaches onCreateViewHolder as viewType 3 and gets a
     * FooterViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A holder that does not implement ForeignTeacherItemBinder is skipped without error and shows
     * whatever it last held.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ForeignTeacherItemBinder)?.bind(data[position])
    }
}
