package com.liulishuo.lingodarwin.conversation

import android.app.Application
import com.liulishuo.common.quietLogs
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.engzo.lingorecorder.processor.TimerProcessor
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.lingodarwin.center.recorder.processor.LeadingSilenceTrimmer
import com.liulishuo.lingodarwin.center.recorder.processor.SoxFileProcessor
import com.liulishuo.lingodarwin.conversation.model.ConversationScorerRequestModel
import com.liulishuo.lingodarwin.conversation.model.ConversationScorerResponseModel
import com.liulishuo.lingodarwin.conversation.model.ScoredRecording
import com.liulishuo.lingodarwin.conversation.recorder.ConversationRecorder
import com.liulishuo.lingodarwin.conversation.recorder.ConversationScorer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The conversation's recorder on center's recorder: how a finished take reaches the listeners.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConversationRecorderTest {

    @Test
    fun aTakeWhoseOnlineScorerSentNothingIsScoredZeroRatherThanFailed() {
        quietLogs()
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        val recorder = ConversationRecorder(app)
        recorder.setMeta(ConversationScorer(7L, ConversationScorerRequestModel("How are you?")))
        var error: Throwable? = RuntimeException("no result")
        var scored: ScoredRecording? = null
        recorder.addListener(object : RecordListener<ConversationScorer, ScoredRecording> {
            override fun onVolume(db: Double) {}
            override fun onRecordStart(meta: ConversationScorer) {}
            override fun onRecordStop(meta: ConversationScorer, exception: Throwable?, duration: Long, outputPath: String?) {}
            override fun onProcessResult(meta: ConversationScorer, exception: Throwable?, result: ScoredRecording?) {
                error = exception
                scored = result
            }
        })

        // What the recorder holds once a take is processed: the files and the 20 s timer.
        recorder.onProcessStop(null, mapOf<String, AudioProcessor>(
            "collect" to SoxFileProcessor("collect.flac"),
            "playback" to SoxFileProcessor(LeadingSilenceTrimmer(), "playback.mp3"),
            "timer" to TimerProcessor(20_000)))

        assertNull(error)
        assertEquals(ConversationScorerResponseModel(0, "", 0, 0, 0), scored!!.scoreResult)
        assertFalse(scored!!.isUploaded)
        assertFalse(scored!!.isAutoStop)
    }
}
