/*
 * The list given to the constructor is handed once to BaseRecyclerAdapter through addItems, and
 * the base class then drives the rows. createItemHolder inflates item_badge_cell_larger with the
 * shared inflater, and bindItemHolder fills the holder from getItem(position) with the medal
 * image, name and rule text. Because the image's transition name is the medal URL, another view
 * carrying the same name can pair with it in a shared-element transition.
 */
package com.liulishuo.lingodarwin.profile.badge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseRecyclerAdapter
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.profile.api.BadgeItem

/** The achieved badges, one larger cell each; a badge's image takes its medal URL as transition name. */
class BadgeAdapter(context: Context, badges: List<BadgeItem>) :
    BaseRecyclerAdapter<BadgeItem, BadgeAdapter.BadgeViewHolder>(context) {

    private val inflater = LayoutInflater.from(context)

    init {
        addItems(badges)
    }

    override fun createItemHolder(parent: ViewGroup, viewType: Int) =
        BadgeViewHolder(inflater.inflate(R.layout.item_badge_cell_larger, parent, false))

    override fun bindItemHolder(holder: BadgeViewHolder, position: Int) {
        // When getItem gives null for a position, bind is skipped and the holder keeps whatever it
        // showed before.
        getItem(position)?.let { holder.bind(it) }
    }

    class BadgeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val badgeView: ImageView = view.findViewById(R.id.item_badge_cell_image)
        private val nameView: TextView = view.findViewById(R.id.item_badge_cell_name)
        private val ruleDescView: TextView = view.findViewById(R.id.item_badge_cell_rule_desc)

        fun bind(item: BadgeItem) {
            ViewCompat.setTransitionName(badgeView, item.medalURL)
            badgeView.loadImgFromNetWork(item.medalURL ?: "")
            nameView.text = item.name
            ruleDescView.text = item.ruleDesc
        }
    }
}
