/*
 * An audio player view that calls reset() during construction, so it starts out in its reset
 * state.
 */
package com.liulishuo.lingodarwin.review.widget

import android.content.Context
import android.util.AttributeSet
import com.liulishuo.lingodarwin.ui.widget.GreenCircleAudioPlayer

class ReviewAudioPlayerPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GreenCircleAudioPlayer(context, attrs) {
    init {
        reset()
    }
}
