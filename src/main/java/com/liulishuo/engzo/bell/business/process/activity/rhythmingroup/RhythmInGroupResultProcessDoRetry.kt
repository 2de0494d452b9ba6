/*
 * Handles a retry: it plays personalized audio feedback when the tracker provides some, then calls
 * `access$tryAgainOf` on the process.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup

import com.liulishuo.engzo.bell.business.common.playAudioFeedback
import com.liulishuo.engzo.bell.business.logging.RhythmInGroupTag

internal suspend fun doRetry(rhythmInGroupResultProcess: RhythmInGroupResultProcess) {
    val actionSet = RhythmInGroupResultProcess.`access$getTracker$p`(rhythmInGroupResultProcess).providePersonalizedFeedback()
    // With no feedback set, the retry starts at once and nothing is played.
    if (actionSet == null) {
        RhythmInGroupResultProcess.`access$tryAgainOf`(rhythmInGroupResultProcess)
        return
    }
    // The retry is passed as the completion lambda, so it starts only when playAudioFeedback
    // invokes that lambda.
    actionSet.playAudioFeedback(
        RhythmInGroupTag,
        RhythmInGroupResultProcess.`access$getView$p`(rhythmInGroupResultProcess).getPlayer(),
        { RhythmInGroupResultProcess.`access$tryAgainOf`(rhythmInGroupResultProcess) })
}
