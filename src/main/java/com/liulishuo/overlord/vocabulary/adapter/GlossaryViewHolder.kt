/*
 * Holds the three views of one glossary row, looked up by id once when the holder is created:
 * section header, divider and word text.
 */
package com.liulishuo.overlord.vocabulary.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.overlord.vocabulary.R

open class GlossaryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val sectionView: TextView = view.findViewById(R.id.section)
    val divider: View = view.findViewById(R.id.divider)
    val wordView: TextView = view.findViewById(R.id.word)
}
