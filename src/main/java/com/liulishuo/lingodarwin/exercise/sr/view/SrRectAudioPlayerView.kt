/*
 * A sentence repetition audio player view that adds nothing to RectAudioPlayer.
 */
package com.liulishuo.lingodarwin.exercise.sr.view

import android.content.Context
import android.util.AttributeSet
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.RectAudioPlayer

open class SrRectAudioPlayerView(context: Context, attrs: AttributeSet?) : RectAudioPlayer(context, attrs)
