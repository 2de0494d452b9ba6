package com.liulishuo.overlord.videocourse.scorer

import android.content.Context
import com.liulishuo.lingodarwin.center.recorder.base.RecorderPermissionRequester
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessorFactory
import com.liulishuo.lingodarwin.center.recorder.scorer.BaseScorer

class VideoPracticeScorer(context: Context, recorderPermissionRequester: RecorderPermissionRequester) :
    BaseScorer<VideoPracticeMeta>(context, recorderPermissionRequester) {
    override fun getName(): String {
        return "videoPractice"
    }

    /**
     * The reference text comes from the meta, not the scorer input, while spoken text and keywords
     * come from the input.
     */
    override fun createProcessor(practiceMeta: VideoPracticeMeta): ScorerProcessor {
        val input = practiceMeta.scorerInput
        // A new factory is built on every call; VAD is switched on per meta.
        return ScorerProcessorFactory(context).create(
            input,
            ScorerProcessor.Params(
                input.spokenText,
                practiceMeta.text,
                input.keywords
            ),
            practiceMeta.isEnableVad
        )
    }
}
