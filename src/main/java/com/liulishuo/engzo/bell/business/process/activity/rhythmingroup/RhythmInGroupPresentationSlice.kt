/*
 * Bundles the scroll container, text views and media player that RhythmInGroupPresentation drives,
 * passed to it as one value.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup

import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.liulishuo.engzo.bell.business.widget.RhythmInGroupTextView
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.ui.widget.CustomFontTextView

/**
 * feedbackTv only serves as the fade reference when primaryTv is hidden.
 */
data class RhythmInGroupPresentationSlice(val container: NestedScrollView,
                                          val primaryTv: CustomFontTextView,
                                          val feedbackTv: RhythmInGroupTextView,
                                          val tipTv: TextView,
                                          val player: MediaPlayer2)
