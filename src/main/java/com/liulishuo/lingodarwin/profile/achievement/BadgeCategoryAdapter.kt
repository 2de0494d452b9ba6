/*
 * Turns a flat list of BadgeCategoryViewModel rows into a mixed grid of titles, badge cells and
 * dividers, choosing each row's holder from the model's viewType. Assigning data replaces the
 * whole list and redraws it. On bind, holders that implement BadgeCategoryBinder get their row
 * model through onBadgeClick. Their item view also gets a click handler, set through safeClick,
 * that passes the position and clicked view to itemClickListener and reports the click to
 * BehaviorTracker.
 */
package com.liulishuo.lingodarwin.profile.achievement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategoryViewModel
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class BadgeCategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is replaced as a whole, never edited in place, and the setter calls
     * notifyDataSetChanged so every row is rebound; no per-item change is computed.
     */
    var data: List<BadgeCategoryViewModel> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types follow the presenter's numbering: 0 builds a title holder, 1 a
        // BadgeCategoryViewHolder and 2 a divider. Type 3 and any other value, such as -1, build a
        // BadgeCellViewHolder from the same cell layout.
        return when (viewType) {
            0 -> {
                val view =
                        LayoutInflater.from(parent.context)
                                .inflate(
                                        R.layout.item_badge_title,
                                        parent,
                                        false
                                )
                // BadgeTitleViewHolder needs a TextView, so if the inflated layout root is not
                // one, a bare TextView is used instead and the title still has a place to go.
                if (view is TextView) {
                    BadgeTitleViewHolder(view)
                } else {
                    BadgeTitleViewHolder(TextView(parent.context))
                }
            }
            1 -> {
                val view =
                        LayoutInflater.from(parent.context)
                                .inflate(
                                        R.layout.item_badge_cell,
                                        parent,
                                        false
                                )
                BadgeCategoryViewHolder(view)
            }
            2 -> {
                val view =
                        LayoutInflater.from(parent.context)
                                .inflate(
                                        R.layout.item_badge_divider,
                                        parent,
                                        false
                                )
                BadgeDividerViewHolder(view)
            }
            3 -> {
                val view =
                        LayoutInflater.from(parent.context)
                                .inflate(
                                        R.layout.item_badge_cell,
                                        parent,
                                        false
                                )
                BadgeCellViewHolder(view)
            }
            else -> {
                val view =
                        LayoutInflater.from(parent.context)
                                .inflate(
                                        R.layout.item_badge_cell,
                                        parent,
                                        false
                                )
                BadgeCellViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Each row carries its own type, so the same list drives holder creation here and span
        // sizes in the fragment's grid.
        return data[position].viewType
    }

    var itemClickListener: ((position: Int, itemView: View) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders without BadgeCategoryBinder, such as the divider, have nothing to bind and get
        // no click handler.
        if (holder !is BadgeCategoryBinder) {
            return
        }
        holder.onBadgeClick(data[position], position)
        // The handler keeps the position from bind time, and the fragment's listener checks it
        // against the current item count before using it.
        holder.itemView.safeClick(
                object : View.OnClickListener {
                    override fun onClick(it: View) {
                        itemClickListener?.invoke(position, it)
                        BehaviorTracker.reportClick(it)
                    }
                }
        )
    }
}
