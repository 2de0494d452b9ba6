/*
 * Bundles what a rime-pronoun result step works with: a media player, the process tree, three text
 * views, an optional halo, UMS host and replay widget, and a user-answer process id.
 */
package com.liulishuo.engzo.bell.business.process.activity.rimepronoun

import android.widget.TextView
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.BellReplayExampleVoiceView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.media.MediaPlayer2

/**
 * As a data class, its equals, hashCode and copy also cover the private view.
 */
internal data class RimePronounShowResultSlice(
    val player: MediaPlayer2,
    val processTree: ProcessTree,
    val phonemeView: TextView,
    val resultFeedbackView: TextView,
    private val errorExpoundView: TextView,
    val haloView: BellHalo?,
    val userAnswerProcessId: String,
    val ums: UmsActionHost?,
    val replayExampleVoiceView: BellReplayExampleVoiceView?
)
