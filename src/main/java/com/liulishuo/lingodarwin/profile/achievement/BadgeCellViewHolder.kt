/*
 * Shows one badge cell for a category row: the first achievement's medal image and name, with the
 * item view tagged with that achievement.
 */
package com.liulishuo.lingodarwin.profile.achievement

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategoryViewModel

class BadgeCellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BadgeCategoryBinder {
    override fun onBadgeClick(data: BadgeCategoryViewModel, position: Int) {
        val category = data.category
        // With no category or no achievements, the cell is cleared of what it last showed.
        if (category == null || category.achievements.isEmpty()) {
            itemView.findViewById<ImageView>(R.id.item_badge_cell_image).setImageDrawable(null)
            itemView.findViewById<TextView>(R.id.item_badge_cell_name).text = ""
            itemView.tag = null
            return
        }
        val badgeItem = category.achievements[0]
        // The transition name is the badge name plus the position, for example "Gold" at position
        // 4 gives "Gold4". Equal names in different rows stay distinct for the shared image that
        // the fragment hands to the badge screens.
        ViewCompat.setTransitionName(
            itemView.findViewById<ImageView>(R.id.item_badge_cell_image),
            badgeItem.name + position
        )
        itemView.findViewById<ImageView>(R.id.item_badge_cell_image).loadImgFromNetWork(
            badgeItem.medalURL
        )
        itemView.findViewById<TextView>(R.id.item_badge_cell_name).text =
            badgeItem.name
        itemView.tag = badgeItem
    }
}
