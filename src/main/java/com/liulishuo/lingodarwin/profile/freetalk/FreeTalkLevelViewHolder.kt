/*
 * Draws one level row in the drawer and stores its FreeTalkLevel in the row's tag for the shared
 * click listener. A selected level gets green text and a check icon at the end.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.profile.R

class FreeTalkLevelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val textView: TextView = itemView.findViewById(R.id.free_talk_level_text)

    fun bind(data: FreeTalkLevel) {
        val context = itemView.context
        // The drawer's click handler reads this tag to learn which level was tapped.
        itemView.tag = data
        textView.text = context.getString(R.string.free_talk_level_label, data.levelNum)
        if (data.selected) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.green))
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.darwin_ic_selected_naked, null)
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.dft))
            // Clears the icon and colour explicitly, because a recycled row may still show an
            // earlier selection.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }
}
