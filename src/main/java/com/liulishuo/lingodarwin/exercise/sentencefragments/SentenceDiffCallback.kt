/*
 * Tells RecyclerView's DiffUtil how two lists of fragment view models differ. Rows match by
 * sentence text, and a matched row counts as unchanged only if its whole view model is equal.
 */
package com.liulishuo.lingodarwin.exercise.sentencefragments

import androidx.recyclerview.widget.DiffUtil

class SentenceDiffCallback(
    private val oldList: List<SentenceAdapter.SentenceFragmentViewModel>,
    private val newList: List<SentenceAdapter.SentenceFragmentViewModel>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition].sentence == newList[newItemPosition].sentence

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]
}
