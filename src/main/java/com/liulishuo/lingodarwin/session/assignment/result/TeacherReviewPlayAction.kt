/*
 * Starts playback of a TeacherReview item: it prepares its player with the audio string parsed as
 * a Uri, clears its player error flag, then starts the layout; a null audioPlayer skips the
 * prepare.
 */
package com.liulishuo.lingodarwin.session.assignment.result

import android.net.Uri
import com.liulishuo.lingodarwin.exercise.openspeaking.ui.OpenSpeakingAudioPlayerLayout
import com.liulishuo.lingodarwin.session.assignment.data.TeacherReview

class TeacherReviewPlayAction(
    private val layout: OpenSpeakingAudioPlayerLayout,
    private val adapter: AssignmentReportAdapter,
    private val item: TeacherReview
) : () -> Unit {

    override fun invoke() {
        item.audioPlayer?.prepare(Uri.parse(item.audio), true)
        item.errorOnPlayer = false
        layout.start()
    }
}
