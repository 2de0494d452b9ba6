/*
 * Starts playback of an OpenSpeaking item: it prepares the item's player with userAudioUrl, clears
 * the item's player error flag, then starts the layout; a null audioPlayer skips only the prepare.
 */
package com.liulishuo.lingodarwin.session.assignment.result

import android.net.Uri
import com.liulishuo.lingodarwin.exercise.openspeaking.ui.OpenSpeakingAudioPlayerLayout
import com.liulishuo.lingodarwin.session.assignment.data.OpenSpeaking

class OpenSpeakingPlayAction(
    private val layout: OpenSpeakingAudioPlayerLayout,
    private val adapter: AssignmentReportAdapter,
    private val item: OpenSpeaking
) : () -> Unit {

    override fun invoke() {
        item.audioPlayer?.prepare(Uri.parse(item.userAudioUrl), true)
        item.errorOnPlayer = false
        layout.start()
    }
}
