/*
 * Recorder that scores spoken video-course practice sentences. For each VideoPracticeMeta it
 * builds a sentence processor from the meta's scorer input. The input's spoken text and keywords
 * are paired with the meta's reference text, and the meta's persistence flag is passed through
 * unchanged.
 */
package com.liulishuo.overlord.videocourse.scorer

import android.content.Context
import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerFactory
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerRecorder

class VideoPracticeScorer(context: Context, recorderPermissionRequester: PermissionRequester) :
    ScorerRecorder<VideoPracticeMeta>(context, recorderPermissionRequester) {
    override fun getName(): String {
        // This is the same string VideoPracticeMeta passes as the directory name for its cache and
        // files locations.
        return "videoPractice"
    }

    override fun createProcessor(practiceMeta: VideoPracticeMeta): ScorerProcessor {
        val input = practiceMeta.target
        // A new factory is built on every call; whether the result is kept follows the meta.
        return ScorerFactory(context).createSentenceProcessor(
            input,
            ScorerProcessor.ScorerText(
                input.spokenText,
                practiceMeta.text,
                input.keywords
            ),
            practiceMeta.isPersistent
        )
    }
}
