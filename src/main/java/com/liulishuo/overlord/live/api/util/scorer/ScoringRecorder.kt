package com.liulishuo.overlord.live.api.util.scorer

import android.content.Context
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessorFactory
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.scorer.SourceFileScorerRecorder

internal class ScoringRecorder(
    context: Context
) : SourceFileScorerRecorder<ScoreRequest>(context, AudioRecorder(context)) {

    override fun getName(): String = "live"

    override fun createProcessor(scoreMeta: ScoreRequest): ScorerProcessor {
        val target = scoreMeta.scorerInput
        // The spoken text fills both text fields, and keywords come from the same input.
        val scorerText = ScorerProcessor.ScorerText(
            target.spokenText,
            target.spokenText,
            target.keywords
        )
        // Whether VAD is used follows the request's isEnableVad flag.
        return ScorerProcessorFactory(context).createSentenceProcessor(
            target,
            scorerText,
            scoreMeta.isEnableVad
        )
    }
}
