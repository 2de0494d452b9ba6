/*
 * An audio player view that is put into its reset state by calling reset() as soon as it is built.
 */
package com.liulishuo.lingodarwin.review.widget

import android.content.Context
import android.util.AttributeSet
import com.liulishuo.lingodarwin.ui.widget.GreenCircleAudioPlayer

class ReviewAudioPlayerStopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GreenCircleAudioPlayer(context, attrs) {
    init {
        reset()
    }
}
