/*
 * Draws one level row with its "level N" label. It stores the level object as the row's tag so the
 * adapter's shared click listener can tell which level was tapped. A selected level gets a green
 * label and a trailing check icon. Any other level gets the default color and no icon.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.profile.R

class ForeignTeacherLevelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val textView = itemView.findViewById<TextView>(R.id.foreign_teacher_level_text)

    fun bind(data: ForeignTeacherLevel) {
        val context = itemView.context
        // The fragment's drawer click listener reads this tag, so the tag must be set on every
        // bind.
        itemView.tag = data
        textView.text = context.getString(R.string.free_talk_level_label, data.levelNum)
        if (data.selected) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.ol_fill_static_laix_green))
            val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.darwin_ic_checked, null)
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.dft))
            // The icon is cleared explicitly because a recycled row may still show the check from
            // a previously selected level.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }
}
