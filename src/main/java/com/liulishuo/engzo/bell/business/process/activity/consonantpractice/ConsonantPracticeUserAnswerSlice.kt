/*
 * Groups what the recording step needs: the player, recorder, recorder view and process tree
 * passed to ActivityRecordProcess, and the thumbnail view whose visibility and enabled state
 * follow the recorder.
 */
package com.liulishuo.engzo.bell.business.process.activity.consonantpractice

import android.view.View
import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.media.CouchPlayer

data class ConsonantPracticeUserAnswerSlice(
    val player: CouchPlayer,
    val recorder: BellRecorder,
    @Suppress("unused") private val haloView: BellHalo?,
    val recorderView: BellAIRecorderView,
    val thumbnailLayout: View,
    val processTree: ProcessTree
)
