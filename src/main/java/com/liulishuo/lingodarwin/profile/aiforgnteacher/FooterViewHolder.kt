/*
 * Shows the list's last row in one of three states: loading, failed or nothing more to load. The
 * adapter creates this holder for the three footer types. bind reads only the item's type and sets
 * a left-side icon and a message on a single TextView.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.profile.R

class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    ForeignTeacherItemBinder {
    private val footerText: TextView =
        itemView.findViewById(R.id.foreign_teacher_footer_text)

    /**
     * Only the three footer types change the view; any other type leaves the text and icon from
     * the previous bind as they were.
     */
    override fun bind(data: ForeignTeacherItem) {
        when (data.type) {
            ForeignTeacherItem.TYPE_FOOTER_LOADING -> {
                // The intrinsic-bounds variant sizes the drawable from its own dimensions, so no
                // explicit bounds need setting.
                footerText.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(
                        itemView.resources,
                        R.drawable.loading_36_gif,
                        null
                    ),
                    null,
                    null,
                    null
                )
                footerText.setText(R.string.free_talk_load_more_loading)
            }
            ForeignTeacherItem.TYPE_FOOTER_ERROR -> {
                footerText.setCompoundDrawablesWithIntrinsicBounds(
                    ResourcesCompat.getDrawable(
                        itemView.resources,
                        R.drawable.ic_refresh_m,
                        null
                    ),
                    null,
                    null,
                    null
                )
                footerText.setText(R.string.free_talk_load_more_fail)
            }
            ForeignTeacherItem.TYPE_FOOTER_NO_MORE -> {
                // Clearing all four drawables is needed because a recycled holder may still carry
                // the loading or refresh icon from an earlier bind.
                footerText.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                footerText.setText(R.string.free_talk_load_more_no_more)
            }
        }
    }
}
