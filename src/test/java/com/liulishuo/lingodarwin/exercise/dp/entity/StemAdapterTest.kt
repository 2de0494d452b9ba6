/*
 * Feeds a StemAdapter one bot line, one read line, one completed line and then a second bot line,
 * with no view attached, and checks which items are dimmed. The adapter is then attached to a
 * RecyclerView in a Robolectric activity, and refreshItemsWithDelay is called. Its callback
 * arrives later, so the test steps the main looper until the callback sets a flag or 10 seconds
 * pass. After that, the adapter's data is read as review items that carry the learner's and the
 * reference audio paths.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeBotStem
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeORStem
import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeSCStem
import com.liulishuo.lingodarwin.exercise.sc.model.SentenceCompletionScoreMetaData
import com.liulishuo.lingodarwin.scorer.model.ScorableSentence
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The dialogue's stem list: a new bot line dims every earlier line, and at the end the list turns
 * into the review list, where each user line plays back the learner's recording and its reference
 * (the original audio for read lines, the scorer's TTS for completed lines).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StemAdapterTest {

    @Test
    fun newBotLineDimsEarlierLinesAndReviewListKeepsTheRecordings() {
        // A bot line with its audio, its text and the id "a1".
        val bot = DialoguePracticeBotStem("bot1.mp3", "How are you?", 1500, null, "a1")
        // A read line whose reference audio is "or.mp3" and whose recording is "me1.opus"; the
        // review item later exposes these paths.
        val read = DialoguePracticeORStem(ScorableSentence.createFiltered("I am fine.", "I am fine", "m.bin", null), "a2", "or.mp3", "me1.opus")
        val fill = DialoguePracticeSCStem(null, "I ___ fine.", SentenceCompletionScoreMetaData(refText = "I am fine"),
            null, null, "a3", "tts.mp3", "I am fine", "me2.opus")
        val adapter = StemAdapter()
        listOf(bot, read, fill).forEach { adapter.addStem(it) }
        // The first bot line has nothing before it, and adding user lines dims nothing, so no item
        // is disabled yet.
        assertTrue(adapter.data.none { it.disabled })
        adapter.addStem(DialoguePracticeBotStem("bot2.mp3", "Good.", 800, null, "a4"))
        assertTrue(adapter.data.take(3).all { it.disabled })
        // The bot line that does the dimming stays enabled itself.
        assertFalse(adapter.data[3].disabled)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The list is made the activity's content view so that it is attached when the refresh
        // runs.
        val list = RecyclerView(activity).also { activity.setContentView(it) }
        var refreshed = false
        adapter.refreshItemsWithDelay(list) { refreshed = true }
        val deadline = System.currentTimeMillis() + 10_000
        // The loop stops as soon as the callback has run, and otherwise after 10 seconds of
        // wall-clock time.
        while (!refreshed && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(refreshed)
        val items = adapter.data
        // The bot's review item keeps the same stem object.
        assertEquals(bot, (items[0] as BotTrStemEntity).botStem)
        val readItem = items[1] as UserTrStemEntity
        assertEquals("me1.opus", readItem.userAudioPath)
        assertEquals("or.mp3", readItem.trAudioPath)
        val fillItem = items[2] as UserTrStemEntity
        assertEquals("me2.opus", fillItem.userAudioPath)
        assertEquals("tts.mp3", fillItem.trAudioPath)
        assertEquals("I am fine", fillItem.highlightSentence)
        // Items that the second bot line dimmed are enabled again in the review list.
        assertTrue(items.none { it.disabled })
    }
}
