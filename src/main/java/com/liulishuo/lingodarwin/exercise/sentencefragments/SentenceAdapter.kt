/*
 * Adapts a mutable list of sentence fragments, each a string plus an int tag, into TextView rows
 * for a RecyclerView that supports dragging. The backing list mLists comes from ItemListeners, and
 * every mutator here changes it and then sends the matching notify call so RecyclerView animations
 * stay aligned with the data. Dragging relies on two things: the long-press flag and moveItem.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.liulishuo.lingodarwin.center.base.ItemListeners
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.sentencefragments.drag.DraggableAdapter
import com.liulishuo.lingodarwin.ui.util.DensityUtil

class SentenceAdapter(val context: Context) :
        ItemListeners<SentenceAdapter.SentenceFragmentViewModel, SentenceAdapter.SentenceViewHolder>(context),
        DraggableAdapter {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Starts false, so long-press dragging stays off until setLongPressDragEnabled(true) is
     * called.
     */
    private var longPressDragEnabled = false

    inner class SentenceViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(sentenceFragmentViewModel: SentenceFragmentViewModel) {
            // Assumes the parent supplies MarginLayoutParams; the 5 dp right margin is applied
            // again on every bind because views are recycled.
            val layoutParams = (itemView.layoutParams) as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = DensityUtil.dpToPx(context, 5f)
            itemView.layoutParams = layoutParams

            val sentence = sentenceFragmentViewModel.sentence
            val tag = sentenceFragmentViewModel.tag

            (view as TextView).text = sentence
            view.setTag(tag)
        }
    }

    data class SentenceFragmentViewModel(val sentence: String, val tag: Int)

    fun setLongPressDragEnabled(enabled: Boolean) {
        longPressDragEnabled = enabled
    }

    override fun isLongPressDragEnabled(): Boolean {
        return longPressDragEnabled
    }

    /**
     * Appends at the end; with three items the new one lands at position 3, which is the index
     * that gets notified.
     */
    fun addSentence(sentence: String, tag: Int) {
        val fragment = SentenceFragmentViewModel(sentence, tag)
        mLists.add(fragment)
        notifyItemInserted(mLists.size - 1)
    }

    fun remove(position: Int) {
        // Only -1 and indexes at or past the end are ignored.
        if (position != -1 && position < mLists.size) {
            mLists.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun setData(newItems: List<SentenceFragmentViewModel>) {
        // The diff must be computed before mLists is replaced, because SentenceDiffCallback
        // receives the old list, and it is dispatched only after the new items are in place.
        val diffUtil = DiffUtil.calculateDiff(SentenceDiffCallback(mLists, newItems))
        mLists.clear()
        mLists.addAll(newItems)
        diffUtil.dispatchUpdatesTo(this)
    }

    /**
     * Returns the live backing list, not a copy.
     */
    override fun getItems(): List<SentenceFragmentViewModel> {
        return mLists
    }

    override fun moveItem(fromPosition: Int, toPosition: Int) {
        // Remove then insert: moving 0 to 2 in [A, B, C] gives [B, C, A].
        val item = mLists.removeAt(fromPosition)
        mLists.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SentenceViewHolder {
        val itemView = inflater.inflate(ExerciseResources.LayoutRes.item_sentence_tv, parent, false)
        // elevation and z exist only from API 21, so older devices get flat rows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            itemView.elevation = DensityUtil.dpToPx(parent.context, 2f).toFloat()
            itemView.z = DensityUtil.dpToPx(parent.context, 2f).toFloat()
        }
        return SentenceViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SentenceViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = mLists[position]
        holder.bind(item)
    }
}
