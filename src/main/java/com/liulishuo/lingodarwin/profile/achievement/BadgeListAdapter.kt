/*
 * Shows a fixed list of BadgeItem rows, each as a larger cell with medal image, name and rule
 * description. All rows use one holder built from one layout, whatever the view type. Binding
 * first runs the ItemListeners base behaviour, then fills the holder from items at that position.
 */
package com.liulishuo.lingodarwin.profile.achievement

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.profile.api.BadgeItem

class BadgeListAdapter(context: Context, private val items: List<BadgeItem>) : ItemListeners<BadgeItem, RecyclerView.ViewHolder>(context) {

    private val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createBadgeViewHolder is the only source of holders in this
        // adapter.
        bindViewHolder(holder as BadgeViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createBadgeViewHolder(parent, viewType)
    }

    fun createBadgeViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        val view =
            layoutInflater.inflate(
                R.layout.item_badge_cell_larger,
                parent,
                false
            )
        return BadgeViewHolder(view)
    }

    fun bindViewHolder(holder: BadgeViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    class BadgeViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView =
            view.findViewById(R.id.item_badge_cell_image)
        private val nameView: TextView =
            view.findViewById(R.id.item_badge_cell_name)
        private val ruleDescView: TextView =
            view.findViewById(R.id.item_badge_cell_rule_desc)

        fun bind(badgeItem: BadgeItem) {
            // The transition name joins medalURL and id, so two badges with the same medal still
            // get different names through their ids. A null medalURL reaches the image loader as
            // an empty string.
            ViewCompat.setTransitionName(imageView, badgeItem.medalURL + badgeItem.id)
            imageView.loadImgFromNetWork(badgeItem.medalURL ?: "")
            nameView.text = badgeItem.name
            ruleDescView.text = badgeItem.ruleDesc
        }
    }
}
