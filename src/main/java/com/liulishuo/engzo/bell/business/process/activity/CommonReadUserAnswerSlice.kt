/*
 * Holds the player, recorder, recorder view, process tree and optional example-voice view that
 * ReadUserAnswerActivity needs to run one spoken answer.
 */
package com.liulishuo.engzo.bell.business.process.activity

import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellReplayExampleVoiceView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.media.MediaPlayer2

/**
 * replayExampleVoiceView defaults to null, and the activity reaches it only through safe calls.
 */
data class CommonReadUserAnswerSlice(val player: MediaPlayer2,
        val recorder: BellRecorder,
        val bellAiRecorder: BellAIRecorderView,
        val processTree: ProcessTree,
        val replayExampleVoiceView: BellReplayExampleVoiceView? = null)
