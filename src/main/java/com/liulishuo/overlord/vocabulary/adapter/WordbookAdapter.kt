/*
 * Lists wordbook entries in a RecyclerView and groups rows under section headers. Depending on
 * isShowDate, a header shows either a relative day label or the word's upper-cased first letter.
 * Each bind computes the current row's label and compares it with the previous row's. The header
 * and divider show only at position 0 or when the label changes, so rows with the same label form
 * one group only if they are adjacent. A missing prefix is filled in on the model itself from the
 * word's first letter.
 */
package com.liulishuo.overlord.vocabulary.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.overlord.vocabulary.R
import com.liulishuo.vocabulary.api.model.WordbookModel
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * @desc 词本adapter
 */
class WordbookAdapter(context: Context) : ItemListeners<WordbookModel, RecyclerView.ViewHolder>(context) {

    /**
     * Pins the formatter to UTC+8, and its zone also sets the day boundaries that
     * formatRelativeDate uses.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd").apply {
        this.timeZone = TimeZone.getTimeZone("GMT+08:00")
    }
    var timestamp: Long = 0
    /**
     * 左侧要显示时间还是prefix
     */
    var isShowDate = true

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always returns a GlossaryViewHolder from
        // createGlossaryHolder.
        bindGlossaryItem(holder as GlossaryViewHolder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createGlossaryHolder(group, viewType)
    }

    fun createGlossaryHolder(parent: ViewGroup, viewType: Int): GlossaryViewHolder {
        val view = mLayoutInflater.inflate(R.layout.vocabulary_item_glossary, parent, false)
        return GlossaryViewHolder(view)
    }

    fun bindGlossaryItem(holder: GlossaryViewHolder, position: Int) {
        val model = getItem(position)
        val formatRelativeTime = formatRelativeDate(mContext, model.updatedAt, dateFormat)
        // Writes the derived prefix back into the model, so later binds and neighbour comparisons
        // see it; for example, "apple" gets "A".
        if (model.prefix.isNullOrEmpty() && !model.word.isNullOrEmpty()) {
            model.prefix = model.word.substring(0, 1).toUpperCase()
        }

        holder.wordView.text = model.word

        if (isShowDate) {
            holder.sectionView.text = formatRelativeTime
        } else {
            holder.sectionView.text = model.prefix
        }

        if (position == 0) {
            holder.sectionView.visibility = View.VISIBLE
            holder.divider.visibility = View.VISIBLE
        } else {
            val previousModel = getItem(position - 1)
            // The previous item gets the same fill-in because it may not have been bound yet.
            if (previousModel.prefix.isNullOrEmpty() && !previousModel.word.isNullOrEmpty()) {
                previousModel.prefix = previousModel.word.substring(0, 1).toUpperCase()
            }
            if (isShowDate) {
                val previousFormatRelativeTime = formatRelativeDate(mContext, previousModel.updatedAt, dateFormat);
                if (previousFormatRelativeTime == formatRelativeTime) {
                    holder.sectionView.visibility = View.GONE
                    holder.divider.visibility = View.GONE
                } else {
                    holder.sectionView.visibility = View.VISIBLE
                    holder.divider.visibility = View.VISIBLE
                }
            } else {
                // The result is used only for equality, so any nonzero value starts a new letter
                // group.
                val prefix: Int = model.prefix.compareTo(previousModel.prefix)
                if (prefix != 0) {
                    holder.sectionView.visibility = View.VISIBLE
                    holder.divider.visibility = View.VISIBLE
                } else {
                    holder.sectionView.visibility = View.GONE
                    holder.divider.visibility = View.GONE
                }
            }
        }

        super.onBindViewHolder(holder, position)
    }

    // timestamp is in seconds
    fun formatRelativeDate(context: Context, timestamp: Long, dateFormat: SimpleDateFormat): String {
        val currentTime = System.currentTimeMillis()

        // This counts whole days since the epoch, in the formatter's time zone, from a milliseconds
        // clock and a seconds timestamp. For example, now 4.5 days and timestamp 259200 s (3 days)
        // gives 4 - 3 = 1, which shows as yesterday.
        val zone = dateFormat.timeZone
        // Adding the zone offset before the integer division makes each day start at local
        // midnight rather than UTC midnight.
        val days = (currentTime + zone.getOffset(currentTime)) / 1000 / 3600 / 24 -
                (timestamp * 1000 + zone.getOffset(timestamp * 1000)) / 1000 / 3600 / 24

        return when {
            days == 0L -> {
                context.getString(R.string.time_before_today)
            }

            days == 1L -> {
                context.getString(R.string.time_yesterday_ago)
            }

            days == 2L -> {
                context.getString(R.string.time_before_yesterday)
            }

            // Three to six days shows the count followed by a suffix; for example, 5 gives "5"
            // plus time_before_day. A future timestamp gives a negative count, which also lands
            // here.
            days < 7 -> {
                days.toString() + context.getString(R.string.time_before_day)
            }

            else -> {
                // Seven or more days shows the absolute date, with the seconds converted to
                // milliseconds for the formatter.
                dateFormat.format(timestamp * 1000)
            }
        }
    }
}
