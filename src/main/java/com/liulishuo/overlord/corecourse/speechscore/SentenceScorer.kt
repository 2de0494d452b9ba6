package com.liulishuo.overlord.corecourse.speechscore

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.recorder.processor.RecordProcessor
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessorFactory
import com.liulishuo.lingodarwin.center.recorder.scorer.BaseScorer

/**
 * Sentence scorer with its own AudioRecorder, tied to the given lifecycle.
 */
class SentenceScorer(
    context: Context,
    lifecycle: Lifecycle,
    lifecycleObserver: LifecycleObserver
) : BaseScorer<SentenceMeta>(context, AudioRecorder(context), lifecycle, lifecycleObserver) {

    override fun createProcessor(meta: SentenceMeta): RecordProcessor {
        val input = meta.scorerInput
        // Combines the spoken text and keywords from the scorer input with the sentence text as
        // the reference.
        val params = RecordProcessor.Params(input.spokenText, meta.sentence.text, meta.scorerInput.keywords)
        return ScorerProcessorFactory(context).create(meta.scorerInput, params, meta.isEnableVad)
    }

    /**
     * Fixed identifier for this scorer.
     */
    override val name: String
        get() = "ccSpeak"
}
