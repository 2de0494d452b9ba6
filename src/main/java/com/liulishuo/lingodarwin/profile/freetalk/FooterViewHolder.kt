/*
 * Shows the free-talk list's footer row. It sets one TextView's left icon and text from the
 * load-more state held in the item's type. The adapter creates this holder for types 2, 3 and 4
 * and calls bindData through FreeTalkRenderer.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.profile.ProfileResources.DrawableResources
import com.liulishuo.lingodarwin.profile.ProfileResources.IdResources
import com.liulishuo.lingodarwin.profile.ProfileResources.ProfileR

class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), FreeTalkRenderer {
    private val footerText: TextView =
        itemView.findViewById(IdResources.free_talk_footer_text)

    override fun bindData(data: FreeTalkItem) {
        // Any other type changes nothing, so the view keeps whatever an earlier bind set on this
        // recycled holder.
        when (data.type) {
            2 -> {
                footerText.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(
                    itemView.resources, DrawableResources.loading_36_gif, null), null, null, null)
                footerText.setText(ProfileR.free_talk_load_more_loading)
            }
            3 -> {
                footerText.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(
                    itemView.resources, DrawableResources.ic_refresh_m, null), null, null, null)
                footerText.setText(ProfileR.free_talk_load_more_fail)
            }
            4 -> {
                // Clearing all four drawables removes a loading or refresh icon left from an
                // earlier bind of this recycled view.
                footerText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                footerText.setText(ProfileR.free_talk_load_more_no_more)
            }
        }
    }
}
