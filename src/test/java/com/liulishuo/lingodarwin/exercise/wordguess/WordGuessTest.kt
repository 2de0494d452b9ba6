/*
 * One WORD_GUESS activity for the word "idea" is built through ActivityDataFactory, with its audio
 * registered as a scorer asset. The real fragment_word_guess layout is then inflated into a bare
 * activity. A WordGuessEntity wired to that layout's views is driven through its ready, enter and
 * exit steps while the letter cells are read back after each step. WordGuessAgent is tested apart
 * from the views: it judges playback results against a score threshold and turns output models
 * into upload targets. setUp initialises AssetManager2 before each test.
 */
package com.liulishuo.lingodarwin.exercise.wordguess

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.course.assets.ScorerAsset
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.WordGuess
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.base.util.ScorerRegistry
import com.liulishuo.lingodarwin.exercise.wordguess.entity.WordGuessEntity
import com.liulishuo.lingodarwin.exercise.wordguess.view.WordGuessTextLayout
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

/**
 * Word guess as the session reads it and as its screen plays it: the word shows its first letter,
 * a retry reveals the consonants, a report of 70 or more is right and shows the whole word in the
 * right colour (a wrong one in the wrong colour), and only reports are uploaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WordGuessTest {

    @Before
    fun setUp() {
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
    }

    /**
     * The word on the proto and the spoken text on the scorer asset both have to read "idea" for
     * the spokenText assertion to hold.
     */
    private fun wordGuess(): WordGuessData {
        val activity = Activity.Builder().id(12L).category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.WORD_GUESS)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.WORD_GUESS)
                .word_guess(WordGuess.Builder().word("idea").picture_id("p").audio_id("a").build())
                .build()).build())
            .build()
        // A mutable map is needed because ScorerRegistry.putScorer writes the scorer entry into
        // the map it is given.
        val assets = HashMap<String, Asset>().apply {
            put("p", Asset(URL("http://localhost/p.png"), null))
            // The audio id "a" gets a ScorerAsset that carries its sentence text and spoken text,
            // not a plain Asset.
            ScorerRegistry.putScorer("a", ScorerAsset(URL("http://localhost/a.bin"), null, "Idea.", "idea"), this)
        }
        val data = ActivityDataFactory.toActivityData(activity, assets)
        assertEquals(ActivityData.ActivityDataType.WORD_GUESS, data.activityDataType)
        return data.lesson as WordGuessData
    }

    /**
     * Only the overall score varies; the recording path and the empty audio storage fill the rest
     * of the report.
     */
    private fun report(overall: Float) = PlaybackResult.Report(EngzoScorerReport(overall = overall), "/r.wav", AudioStorage.empty())

    @Test
    fun theWordIsGuessedJudgedAndUploaded() {
        val data = wordGuess()
        assertEquals("idea", data.scorableSentence.spokenText)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The real layout is inflated so that the entity below finds its views by id, as on
        // screen.
        val root = LayoutInflater.from(activity).inflate(R.layout.fragment_word_guess, null)
        activity.setContentView(root)
        val text = root.findViewById<WordGuessTextLayout>(R.id.word_guess_text_layout)
        val entity = WordGuessEntity(data.picturePath, root.findViewById(R.id.sentence_root),
            root.findViewById(R.id.word_guess_picture), text, root.findViewById(R.id.result_text), data.word)
        // Lets the entity's initial setup of the letter cells run before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Each child of the text layout is one letter cell, in word order.
        fun letters() = (0 until text.childCount).map { (text.getChildAt(it) as TextView).text.toString() }
        // "idea" has four cells, and at first only the first letter shows.
        assertEquals(listOf("i", "", "", ""), letters())
        // A retry reveals the consonants as a hint.
        entity.observeReady().subscribe()
        // "d" is the only consonant in "idea", so it is the only letter this step adds.
        assertEquals(listOf("i", "d", "", ""), letters())

        val agent = WordGuessAgent(object : AgentHolder {}, ActivityConfig())
        // 70 is the boundary, and a score of exactly 70 counts as correct.
        val right = agent.evaluate(report(70f))
        assertTrue(right is AnswerResult.Correct<*>)
        assertTrue(agent.evaluate(report(69.9f)) is AnswerResult.Incorrect<*>)
        // A failed playback is judged incorrect instead of throwing.
        assertTrue(agent.evaluate(PlaybackResult.Error(IllegalStateException("no scorer"))) is AnswerResult.Incorrect<*>)
        // The feedback step shows a right answer through observeEnter.
        entity.observeEnter(right.value!!).subscribe()
        // At the enter step all four letters show, including the vowels the hint left out.
        assertEquals(listOf("i", "d", "e", "a"), letters())
        // Cell 2 holds "e", which only this step reveals, so its colour shows how the answer was
        // judged.
        assertEquals(ContextCompat.getColor(activity, R.color.correct_green), (text.getChildAt(2) as TextView).currentTextColor)
        // An exit with a score of 0 turns the same cell to the wrong colour.
        entity.observeExit(0f).subscribe()
        assertEquals(ContextCompat.getColor(activity, R.color.wrong_red), (text.getChildAt(2) as TextView).currentTextColor)

        // The Error entry produces no target and the report produces one, which is why single()
        // holds below.
        val uploaded = agent.createTargets(listOf(
            OutputHelperModel(PlaybackResult.Error(IllegalStateException("no scorer")), false),
            OutputHelperModel(report(85f), false)
        ))
        // The uploaded score is the report's overall value.
        assertEquals(85f, (uploaded.single() as AnswerModel).wordGuess.score)
    }
}
