/*
 * Re-enables the audio view and then completes the emitter when the view reports completion;
 * observePause relies on it for the show path.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import rx.Emitter

class EnableThenCompleteCallback internal constructor(private val view: AudioPlayerView2, private var emitter: Emitter<Boolean>?)
    : AudioPlayerView2.AudioCompleteCallback {

    override fun onComplete() {
        view.setEnable(true)
        emitter?.onCompleted()
    }
}
