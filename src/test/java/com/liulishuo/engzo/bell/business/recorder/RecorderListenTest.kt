/*
 * Drives an anonymous BaseRecorder by calling its recorder callbacks directly, and checks which
 * hooks passed to listen() fire and in what order. The recorder's createProcessResult always
 * returns one fixed, scored result, so a process stop without error reports its generalScore of
 * 80. JUnit makes a new instance for each test, so events starts empty every time.
 */
package com.liulishuo.engzo.bell.business.recorder

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.engzo.lingorecorder.LingoRecorder
import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

/**
 * A lesson's recorder callbacks as BaseRecorder hands them to the listeners that listen() adds:
 * the phase a fragment keeps (prepare, stop, success) and the error and cancel paths its views show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecorderListenTest {

    /**
     * meta must be set before the recorder's initializer below reads it, because Kotlin runs
     * property initializers from top to bottom.
     */
    private val meta = RecordMeta("hello", ActivityType.Enum.WORD_PRONOUN, "a1", "", SegmentType.Type.PRE_QUIZ)

    private val recorder = object : BaseRecorder<RecordMeta, RecordResult2>(RuntimeEnvironment.getApplication()) {
        override fun createProcessResult(map: Map<String, AudioProcessor>): RecordResult2 =
            RecordResult2("p", "c", "k", "r", scoreSuccess = true, generalScore = 80, timestamps = 1).apply { isAutoStop = true }

        override fun getName() = "test"
    }.apply { setMeta(this@RecorderListenTest.meta) }

    private val events = mutableListOf<String>()

    /**
     * Each hook appends a short tag: the stop hook records only whether an error came in, and the
     * success hook records the result's score.
     */
    init {
        recorder.listen(
            onPrepare = { events += "prepare" },
            onStop = { _, error, _, _ -> events += "stop:${error != null}" },
            onProgress = { _, duration -> events += "progress:$duration" },
            onRecordError = { _, _ -> events += "recordError" },
            onSuccess = { _, result -> events += "success:${result.generalScore}" },
            onProcessError = { _, _ -> events += "processError" },
            onCancel = { events += "cancel" }
        )
    }

    @Test
    fun takeThatIsScored_preparesStopsAndSucceeds() {
        recorder.onRecordStart()
        // The 1500 passed as the take's first value is what the progress hook reports, and it
        // arrives ahead of the stop hook.
        recorder.onRecordStop(null, LingoRecorder.OnRecordStopListener.Result(1500, "out.wav"))
        recorder.onProcessStop(null, emptyMap())

        assertEquals(listOf("prepare", "progress:1500", "stop:false", "success:80"), events)
    }

    @Test
    fun failedAndCancelledTakes_reachOnlyTheirOwnHooks() {
        recorder.onRecordStop(IOException("mic"), LingoRecorder.OnRecordStopListener.Result(0, null))
        // A CancelProcessingException reaches onCancel alone, while another process error, such as
        // the IllegalStateException below, goes to onProcessError.
        recorder.onProcessStop(LingoRecorder.CancelProcessingException(), emptyMap())
        recorder.onProcessStop(IllegalStateException("scorer"), emptyMap())

        // A failed recording reports recordError before the stop hook, and stop:true shows that
        // the error reached the stop hook too.
        assertEquals(listOf("recordError", "stop:true", "cancel", "processError"), events)
    }
}
