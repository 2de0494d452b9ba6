/*
 * Two Robolectric tests build one word-fragments activity with the fragments "ap" and "ple"
 * through ActivityDataFactory and drive the real option and word views inside a bare
 * AppCompatActivity. The first test taps the options out of order and lets the main looper run. It
 * then passes the captured string list to WordFragmentAgent, which judges it and turns it into the
 * upload model. The second test lays the word out at a known offset and sends raw touch events to
 * the window, checking that a tap in the middle of the word keeps its fragment. Each test calls
 * wordFragments() first, which also initialises the AssetManager2 singleton with the application.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.WordFragments
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.wordfragments.widget.WordFragmentOptionView
import com.liulishuo.lingodarwin.exercise.wordfragments.widget.WordFragmentOptionsLayout
import com.liulishuo.lingodarwin.exercise.wordfragments.widget.WordFragmentResultWordView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

/**
 * Word fragments as the session reads them and as the options and the word play them: the tapped
 * fragments build the word, which is handed once it is as long as the answer, judged against the
 * fragments joined in order and uploaded with its fragments.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WordFragmentsTest {

    /**
     * Converts the proto Activity with its assets the way the session does. The assert on the data
     * type runs before the cast, so a wrong type fails with a readable message instead of a
     * ClassCastException.
     */
    private fun wordFragments(): WordFragmentsData {
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
        // The fragment order "ap", "ple" decides the answer: joined in this order they give
        // "apple", which the first test asserts.
        val activity = Activity.Builder()
            .id(12L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.WORD_FRAGMENTS)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.WORD_FRAGMENTS)
                .word_fragments(WordFragments.Builder().picture_id("pic").audio_id("audio").fragment(listOf("ap", "ple")).build())
                .build()).build())
            .build()
        // The keys match the picture_id and audio_id set on the proto above, so the factory can
        // pair each id with an asset.
        val assets = mapOf(
            "pic" to Asset(URL("http://127.0.0.1/apple.png"), null),
            "audio" to Asset(URL("http://127.0.0.1/apple.mp3"), null)
        )
        val data = ActivityDataFactory.toActivityData(activity, assets)
        assertEquals(ActivityData.ActivityDataType.WORD_FRAGMENTS, data.activityDataType)
        return data.lesson as WordFragmentsData
    }

    @Test
    fun theTappedFragmentsMakeTheWordThatIsJudged() {
        val data = wordFragments()
        assertEquals("apple", data.answer)
        // setup() takes the activity through its lifecycle, so the views get a window, a theme and
        // real layout passes.
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val root = LinearLayout(activity)
        val word = WordFragmentResultWordView(activity).also { root.addView(it) }
        val options = WordFragmentOptionsLayout(activity).also { root.addView(it) }
        activity.setContentView(root)
        // Each fragment becomes one WordFragmentOptionView child, which option() below finds by
        // its text.
        options.options = data.fragments
        // Links the word to the options so that taps on options build the word.
        word.setOptionsLayout(options)
        var answer: Answer.StringListAnswer? = null
        word.answerCallback = { answer = it }
        // single() throws if no option, or more than one option, has this text, so two equal
        // fragments would break this lookup.
        fun option(text: String) = (0 until options.childCount).map { options.getChildAt(it) as WordFragmentOptionView }
            .single { it.text.toString() == text }

        // Tapping "ple" first builds the word out of order, so it cannot match the answer.
        option("ple").performClick()
        // A used option can't be tapped again, and the word is not yet as long as the answer.
        option("ple").performClick()
        // After one fragment the word has 3 letters against the 5 of "apple", so nothing has been
        // handed over yet.
        assertEquals(null, answer)
        // This brings the word to "pleap", 5 letters, the answer's length.
        option("ap").performClick()
        // Runs the queued main-looper work before the assertion, so a callback posted there has
        // been delivered.
        shadowOf(Looper.getMainLooper()).idle()
        // The list keeps the tap order, not the answer's order.
        assertEquals(listOf("ple", "ap"), answer!!.stringList)

        // An empty AgentHolder and a default ActivityConfig are enough for evaluate and
        // createTargets.
        val agent = WordFragmentAgent(data, object : AgentHolder {}, ActivityConfig())
        // "ple" + "ap" gives "pleap", which is not "apple".
        assertTrue(agent.evaluate(answer!!) is AnswerResult.Incorrect<*>)
        assertTrue(agent.evaluate(Answer.StringListAnswer(listOf("ap", "ple"))) is AnswerResult.Correct<*>)
        // One output model gives exactly one target, and single() fails otherwise. That target
        // records the tapped fragments as they were tapped.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(answer!!, false))).single() as AnswerModel
        assertEquals(listOf("ple", "ap"), uploaded.wordFragments.fragment)
        assertEquals(false, uploaded.wordFragments.correct)
    }

    @Test
    fun aTapOnTheWordBesideTheClearIconKeepsItsFragments() {
        val data = wordFragments()
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        // The word's row sits 100 px in from the screen's edge, as in a page with margins.
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(100, 0, 0, 0) }
        // A nested row holds the word at a fixed width of 200 px, so its middle is known.
        val row = LinearLayout(activity).also { root.addView(it) }
        val word = WordFragmentResultWordView(activity).also { row.addView(it, LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT)) }
        val options = WordFragmentOptionsLayout(activity).also { root.addView(it) }
        activity.setContentView(root)
        options.options = data.fragments
        word.setOptionsLayout(options)
        (0 until options.childCount).map { options.getChildAt(it) as WordFragmentOptionView }
            .single { it.text.toString() == "ap" }.performClick()
        // Lets the click and the layout that follows settle before the word's position is read.
        shadowOf(Looper.getMainLooper()).idle()

        // A tap on the middle of the word, left of the clear icon at its end.
        val at = IntArray(2).also { word.getLocationOnScreen(it) }
        // getLocationOnScreen includes the root's 100 px padding. Adding 100, half of the 200 px
        // width, puts the tap in the word's middle.
        val x = at[0] + 100f
        val y = at[1] + word.height / 2f
        // Both events share one down time, as a single tap does.
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Going through the decor view routes the events the way a device does, down to
            // whichever view claims them.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The failure message is the word's current text, so a failed run shows what the tap left.
        assertTrue(word.text.toString(), word.text.startsWith("ap"))
    }
}
