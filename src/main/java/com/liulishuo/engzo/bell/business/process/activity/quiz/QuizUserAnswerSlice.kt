/*
 * Bundles the player, recorder, recorder view and process tree that QuizUserAnswerProcess passes
 * on to ActivityRecordProcess.
 */
package com.liulishuo.engzo.bell.business.process.activity.quiz

import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.media.CouchPlayer

data class QuizUserAnswerSlice(
        val player: CouchPlayer,
        val recorder: BellRecorder,
        val bellAIRecorderView: BellAIRecorderView,
        val processTree: ProcessTree)
