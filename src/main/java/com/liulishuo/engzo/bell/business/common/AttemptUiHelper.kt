/*
 * Plays a personalized feedback clip through a MediaPlayer2 and records in the feedback's own
 * umsAudioId field which audio id, if any, counts as played.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.media.PlayableSource

fun MutablePersonalizedFeedback.toPlayableSource(): PlayableSource<Any> {
    return PathPlayableSource(audioUrl, "play personalized feedback")
}

/**
 * umsAudioId is set to audioId only when onFinished reports true, and is cleared when it reports
 * false or when playback fails; terminalAction is passed on as onEnd.
 */
fun MutablePersonalizedFeedback.playAudioFeedback(logger: BaseLogger,
                                                  player: MediaPlayer2,
                                                  terminalAction: () -> Unit) {
    logger.debug("start to play personalized feedback: $this")

    player.playSingleMedia(toPlayableSource(),
            onFinished = {
                umsAudioId = if (it) audioId else null
            },
            errorAction = {
                logger.logThrowable(it, "play personal feedback: $audioUrl")
                umsAudioId = null
            }, onEnd = terminalAction)

}
