/*
 * Receives whether the word is already collected and sets the collect icon and label to match. It
 * then attaches a new AddToWordsbookClickListener that reuses this subscriber's fragment, label
 * and word. WordBriefFragment.updateFavorite subscribes it to WordApi.queryWordExist.
 */
package com.liulishuo.lingodarwin.word.fragment

import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.word.R

internal class CollectStateSubscriber(val fragment: WordBriefFragment,
                                      private val icon: ImageView,
                                      val text: TextView,
                                      val word: String?) :
        BaseSubscriber<Boolean>() {
    override fun onNext(collected: Boolean) {
        updateCollectState(collected!!)
    }

    private fun updateCollectState(collected: Boolean) {
        super.onNext(collected)
        icon.isSelected = collected
        text.setText(if (icon.isSelected) R.string.collected else R.string.collect)
        icon.setOnClickListener(AddToWordsbookClickListener(icon, this, collected))
    }
}
