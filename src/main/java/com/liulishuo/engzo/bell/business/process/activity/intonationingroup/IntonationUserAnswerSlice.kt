/*
 * Bundles the player, recorder, optional recorder view and process tree that
 * IntonationUserAnswerProcess passes to ActivityRecordProcess; only recorderView may be null.
 */
package com.liulishuo.engzo.bell.business.process.activity.intonationingroup

import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.media.CouchPlayer

data class IntonationUserAnswerSlice(
        val player: CouchPlayer,
        val recorder: BellRecorder,
        val recorderView: BellAIRecorderView?,
        val processTree: ProcessTree)
