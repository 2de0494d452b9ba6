package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The word book's collect icon of the word screens: selected while the word is in the word book,
 * so its drawable (a selector) shows the collected state.
 */
class WordCollectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    fun setCollected(collected: Boolean) {
        isSelected = collected
    }

    /**
     * A tap flips the collected state and tells [listener] the new one.
     */
    fun setOnCollectChangeListener(listener: OnCollectChangeListener?) {
        setOnClickListener(listener?.let {
            OnClickListener {
                setCollected(!isSelected)
                listener.onCollectChanged(isSelected)
            }
        })
    }

    interface OnCollectChangeListener {
        fun onCollectChanged(isCollected: Boolean)
    }
}
