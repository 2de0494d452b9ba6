/*
 * A recorder that creates a sentence scoring processor for each SentenceMeta with its own
 * AudioRecorder and registers under the name ccSpeak.
 */
package com.liulishuo.overlord.corecourse.speechscore

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerFactory
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerRecorder

class SentenceScorer(
    context: Context,
    lifecycle: Lifecycle,
    lifecycleObserver: LifecycleObserver
) : ScorerRecorder<SentenceMeta>(context, AudioRecorder(context), lifecycle, lifecycleObserver) {

    override fun createProcessor(meta: SentenceMeta): ScorerProcessor {
        val input = meta.target
        // The spoken text and keywords come from the scorer input, and the reference text comes
        // from the sentence model.
        val scorerText = ScorerProcessor.ScorerText(input.spokenText, meta.sentence.text, input.keywords)
        return ScorerFactory(context).createSentenceProcessor(input, scorerText, meta.isPersistent)
    }

    override fun getName(): String = "ccSpeak"
}
