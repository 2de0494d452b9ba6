/*
 * Recorder named live that records through an AudioRecorder. For each ScoreRequest it builds a
 * sentence scoring processor from the request's target.
 */
package com.liulishuo.overlord.live.api.util.scorer

import android.content.Context
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerFactory
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.scorer.SourceFileScorerRecorder

class ScoringRecorder(
    context: Context
) : SourceFileScorerRecorder<ScoreRequest>(context, AudioRecorder(context)) {

    override fun getName(): String = "live"

    override fun createProcessor(scoreMeta: ScoreRequest): ScorerProcessor {
        val target = scoreMeta.target
        // The spoken text fills both text slots of ScorerText, alongside the target's keywords.
        val scorerText = ScorerProcessor.ScorerText(
            target.spokenText,
            target.spokenText,
            target.keywords
        )
        // Whether the scoring is kept follows the request's persistent flag.
        return ScorerFactory(context).createSentenceProcessor(
            target,
            scorerText,
            scoreMeta.isPersistent
        )
    }
}
