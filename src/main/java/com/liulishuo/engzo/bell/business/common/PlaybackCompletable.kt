/*
 * Adapts playDiscontinuitySources to RxJava as a CompletableOnSubscribe, so each subscription
 * starts a new playback of the same sources.
 */
package com.liulishuo.engzo.bell.business.common

import com.google.android.exoplayer2.source.MediaSource
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

private class PlaybackCompletable(
    private val onDiscontinuity: ((Int, Int) -> Unit)?,
    private val onStart: (() -> Unit)?,
    private val onPause: (() -> Unit)?,
    private val player: CouchPlayer,
    private val snapshotSuffix: String,
    private val sources: Array<MediaSource>
) : CompletableOnSubscribe {
    /**
     * Each subscription gets its own copy of sources. Both terminal callbacks check isDisposed, so
     * nothing is emitted after disposal. onFinished ignores its flag, so a stop or an empty array
     * also completes.
     */
    override fun subscribe(emitter: CompletableEmitter) {
        player.playDiscontinuitySources(sources.copyOf(),
            snapshotSuffix, onStart, onPause,
            errorAction = {
                if (!emitter.isDisposed) {
                    emitter.onError(it)
                }
            },
            onFinished = {
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            },
            onDiscontinuity = onDiscontinuity
        )
    }
}
