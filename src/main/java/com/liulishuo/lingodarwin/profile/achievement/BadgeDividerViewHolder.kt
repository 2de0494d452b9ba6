/*
 * Holds a divider row, which binds no data and gets no click handler.
 */
package com.liulishuo.lingodarwin.profile.achievement

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BadgeDividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
