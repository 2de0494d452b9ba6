/*
 * Turns the player's completion callback into completion of the wrapped CompletableSubscriber,
 * which lets playInternal wait for that signal.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingoplayer.PlaybackCompleteListener
import rx.CompletableSubscriber

internal class SubscriberPlaybackListener(private val subscriber: CompletableSubscriber) : PlaybackCompleteListener {

    override fun onComplete() {
        subscriber.onCompleted()
    }
}
