/*
 * Completes the wrapped emitter, without emitting a value, when the audio view reports completion;
 * a null emitter makes it do nothing.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import rx.Emitter

class EnableCompletionCallback internal constructor(emitter: Emitter<Boolean>?) : AudioPlayerView2.AudioCompleteCallback {

    private var emitter: Emitter<Boolean>? = emitter

    override fun onComplete() {
        emitter?.onCompleted()
    }
}
