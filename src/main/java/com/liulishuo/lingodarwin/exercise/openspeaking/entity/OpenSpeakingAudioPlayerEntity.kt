/*
 * Plays back the user's own open-speaking recording through the shared AudioPlayerEntity. The
 * layout that is passed to the base class is also kept here so loadRecording can set the shown
 * duration.
 */
package com.liulishuo.lingodarwin.exercise.openspeaking.entity

import android.content.Context
import android.net.Uri
import androidx.lifecycle.Lifecycle
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.openspeaking.ui.OpenSpeakingAudioPlayerLayout
import com.liulishuo.lingodarwin.scorer.model.RecordResult
import java.io.File

class OpenSpeakingAudioPlayerEntity(
    mContext: Context,
    lifecycle: Lifecycle,
    private val audioPlayerLayout: OpenSpeakingAudioPlayerLayout
) : AudioPlayerEntity(mContext, lifecycle, "", audioPlayerLayout, false) {

    fun loadRecording(recordResult: RecordResult) {
        val audioUri = Uri.fromFile(File(recordResult.outputFilePath))
        // Points the inherited uri at the local recording file, and the layout is given the
        // recorder's millisecond duration.
        uri = audioUri
        audioPlayerLayout.setDuration(recordResult.durationInMills)
    }
}
