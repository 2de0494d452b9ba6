/*
 * The test builds the result process with a fake player and a fixed recording result, runs it in a
 * ProcessTree, and polls the main looper until the player has been started three times. Because
 * the fake player completes each source as soon as it starts, the process moves from one clip to
 * the next without waiting. The assertions then check the order of the played sources and the
 * feedback text the process set.
 */
package com.liulishuo.engzo.bell.business.process.activity.rimepronoun

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.model.activitydata.RimePronounData
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.engzo.bell.proto.bell_course.ActivityType
import com.liulishuo.engzo.bell.proto.bell_course.SegmentType
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PlayableSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A wrong rime answer is read back to the user: after the wrong cue the result process plays the
 * user's recording (kept where the recorder's playback output goes), then the sample, telling the
 * user to listen to it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RimePronounShowResultProcessTest {

    /** A player that finishes each source at once and notes what it was given. */
    private class NotingPlayer(val played: MutableList<String>) : MediaPlayer2 {
        private val listeners = mutableListOf<MediaPlayer2.PlayerListener>()
        private var source: PlayableSource<out Any>? = null
        /**
         * The source is only stored; start() reads it, so setSource must come before every start.
         */
        override fun setSource(source: PlayableSource<out Any>) { this.source = source }
        override fun addListener(listener: MediaPlayer2.PlayerListener) { listeners += listener }
        override fun removeListener(listener: MediaPlayer2.PlayerListener) { listeners -= listener }
        override fun isPlaying() = false
        override fun start() {
            // The source's string form is what the assertion compares: an asset URI for the cue
            // and plain paths for the recording and sample.
            played += source!!.getSource().toString()
            // Both loops iterate over copies, so a listener that removes itself in its callback
            // does not change the list mid-iteration.
            listeners.toList().forEach { it.onStart() }
            // Completing straight after starting means no real audio runs, and each clip ends at
            // once.
            listeners.toList().forEach { it.onComplete(false) }
        }
        override fun pause() {}
        override fun stop() {}
        override fun setVolume(volume: Float) {}
        override fun setTag(tag: Any) {}
        override fun getTag(): Any? = null
        override fun setSpeed(speed: Float) {}
        override fun setLooping(looping: Boolean) {}
        override fun setPrepared(prepared: Boolean) {}
        override fun setMuted(muted: Boolean) {}
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {}
    }

    @Test
    fun aWrongAnswerPlaysTheUsersRecordingThenTheSample() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApp(app)
        // segmentFile is the path the recorder's output has for this meta; the result below points
        // at the same path.
        val recording = RecordMeta("ee", ActivityType.Enum.RIME_PRONOUN, "a1", "", SegmentType.Type.EXERCISE).segmentFile
        // Sixty-four zero bytes make the file exist with content where the process looks for the
        // user's recording.
        recording.writeBytes(ByteArray(64)) // what the recorder's playback output wrote
        val data = RimePronounData("a1", ActivityType.Enum.RIME_PRONOUN, "finish-a1", "ee", "ee", "/sample/a1.mp3",
            "i:", "", SegmentType.Type.EXERCISE, "lesson-1")
        val played = mutableListOf<String>()
        val feedback = TextView(app)
        val tree = ProcessTree()
        val process = RimePronounShowResultProcess.build(data, NotingPlayer(played), TextView(app), feedback, TextView(app),
            null, "RimePronounUserAnswer", null, tree, null) {
            RecordResult2(recording.path, "", "", "r1", """{"score": 45}""", true, 45, 1)
        }
        tree.newChain(process)
        // The chain must be added before start, so the tree has a process to run.
        tree.start()
        val deadline = System.currentTimeMillis() + 10_000
        // The loop idles the main looper, then sleeps 20 ms so work on other threads can post
        // back, and stops at three plays or after 10 s.
        while (played.size < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Stopping the tree first keeps it from playing on after the assertions.
        tree.stop()
        // take(3) checks only the first three plays, so any later play does not fail the test.
        assertEquals(listOf("asset:///bell/wrong.aac", recording.path, "/sample/a1.mp3"), played.take(3))
        assertEquals(app.getString(R.string.bell_listen_to_sample_record), feedback.text.toString())
    }
}
