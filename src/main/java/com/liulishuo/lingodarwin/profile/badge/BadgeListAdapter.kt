/*
 * Turns a flat badge list into display rows and binds each row by its type number. setData
 * rebuilds all rows and reports a full change. getItemViewType reads a row's number,
 * onCreateViewHolder picks that row's layout, and onBindViewHolder fills it, so all three must
 * keep the same numbers. Clicks on cells go to the single listener set through
 * setItemClickListener.
 */
package com.liulishuo.lingodarwin.profile.badge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.profile.api.BadgeItem

/**
 * The badges in rows of three view types: a title (0) opening each type name's badges, a cell (1)
 * a badge, whose view carries the badge as its tag, and a divider (2) between two type names.
 */
class BadgeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val rows = mutableListOf<Pair<Int, Any?>>()

    private var itemClickListener: View.OnClickListener? = null

    fun setItemClickListener(listener: View.OnClickListener) {
        itemClickListener = listener
    }

    fun setData(data: List<BadgeItem>) {
        rows.clear()
        // groupBy keeps type names in order of first appearance and badges in list order. For type
        // names A, A, B the rows are: title A, cell, cell, divider, title B, cell. Empty data
        // leaves rows empty, so nothing is shown.
        data.groupBy { it.typeName }.values.forEachIndexed { index, badges ->
            if (index > 0) rows += 2 to null
            // badges[0] exists because every group that groupBy produces holds at least one badge.
            rows += 0 to badges[0].typeName
            badges.forEach { rows += 1 to it }
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = rows[position].first

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            0 -> R.layout.item_badge_title
            2 -> R.layout.item_badge_divider
            else -> R.layout.item_badge_cell
        }
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (type, value) = rows[position]
        when (type) {
            // The root view of item_badge_title has to be a TextView for this cast to succeed.
            0 -> (holder.itemView as TextView).text = value as String?
            1 -> {
                val badge = value as BadgeItem
                val image = holder.itemView.findViewById<ImageView>(R.id.item_badge_cell_image)
                ViewCompat.setTransitionName(image, badge.medalURL)
                image.loadImgFromNetWork(badge.medalURL ?: "")
                holder.itemView.findViewById<TextView>(R.id.item_badge_cell_name).text = badge.name
                holder.itemView.tag = badge
                // The listener is applied at bind time, so calling setItemClickListener after rows
                // are bound leaves them with the old one until they are rebound; set it before
                // setData.
                holder.itemView.setOnClickListener(itemClickListener)
            }
        }
    }
}
