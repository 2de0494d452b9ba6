/*
 * Drives the app's exercise host through a whole session under Robolectric. Host.play wires a
 * dispatcher whose selections become fragments in root_layout and whose presented answers are
 * recorded in Host.presented. The first test taps through a choice page and then a fill page. It
 * advances the main looper with idleUntil and locates widgets with the depth-first find, then
 * reads the recorded AnswerModels. The second test opens the download dialog and checks that a
 * single back press cancels once and finishes the host. Each test installs the Robolectric
 * application into AppContext, and tearDown puts back the one captured when the test class was
 * built.
 */
package com.liulishuo.lingodarwin.exercise.base.ui

import android.app.Application
import android.app.Dialog
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.dispatch.BaseDispatcher
import com.liulishuo.lingodarwin.dispatch.BaseExerciseActivity
import com.liulishuo.lingodarwin.dispatch.DispatcherListener
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.Choice
import com.liulishuo.lingodarwin.exercise.base.data.proto.ClickAndDrag
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceText
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.fill.widget.FillOptionLayout
import com.liulishuo.lingodarwin.exercise.fill.widget.FillSubjectLayout
import com.liulishuo.lingodarwin.exercise.mct.MctOptionsContainer
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A session's choice and fill exercises as the exercise host plays them: the host's dispatcher
 * hands each activity to ExerciseViewFactory, the page plays in the host, and the answers it
 * presents at its end reach the dispatcher, which moves on to the next activity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExerciseHostTest {

    /** The app's exercise host, its dispatcher and agents wired as the session's screen wires them. */
    class Host : BaseExerciseActivity() {
        /**
         * Collects the answers of every activity in the order they are presented. The tests filter
         * it by AnswerModel type.
         */
        val presented = mutableListOf<Any>()
        /**
         * Set by the dispatcher's finish instead of ending the host, so the test can poll it after
         * the last activity.
         */
        var finished = false
        override fun createPauseDialog() = Dialog(this)

        /**
         * The dispatcher and the progress agent are added to agentManager and the countdown agent
         * is set before start() runs. This way the first activity is selected with the agents
         * already in place.
         */
        fun play(activities: List<ActivityData>) {
            val dispatcher = object : BaseDispatcher(activities, object : DispatcherListener {
                // Each selected activity goes straight to show, which replaces the current page.
                override fun onActivitySelected(activityData: ActivityData) = show(activityData)
                override fun onActivityUpdated(activityData: ActivityData) {}
            }) {
                // The answers are recorded before super runs. The next activity is selected only
                // after the current one's answers are already in the list.
                override fun onAnswersPresented(answers: List<Any>) {
                    presented.addAll(answers)
                    super.onAnswersPresented(answers)
                }
                // Only sets the flag, so the host activity stays open for later checks.
                override fun finish() { finished = true }
            }
            agentManager.addAgent(dispatcher)
            agentManager.setCountDownAgent(countDownAgent)
            agentManager.addAgent(progressAgent)
            dispatcher.start()
        }

        /**
         * replace keeps only one exercise page in root_layout. commitAllowingStateLoss lets the
         * commit go through even after the activity's state has been saved.
         */
        private fun show(data: ActivityData) {
            val page = ExerciseViewFactory.create(data, data.config)
            // The page gets the same id and type as the activity data that created it.
            page.activityId = data.activityId
            page.activityType = data.activityType
            supportFragmentManager.beginTransaction().replace(R.id.root_layout, page).commitAllowingStateLoss()
        }
    }

    /**
     * Read when the test instance is built, before any test replaces the app.
     */
    private val appBefore = AppContext.getApp()

    @After
    fun tearDown() = AppContext.setApp(appBefore)

    /**
     * The type is set on both the Activity and its CompActivity. The data is built with an empty
     * map as the second argument, and its activityId is set to the numeric id as a string.
     */
    private fun comprehension(id: Long, type: ActivityType.Enum, content: CompActivity.Builder.() -> Unit): ActivityData {
        val activity = Activity.Builder().id(id).category(ActivityCategory.Enum.COMPREHENSION).type(type)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder().type(type).apply(content).build()).build())
            .build()
        return ActivityDataFactory.toActivityData(activity, emptyMap()).apply { activityId = "$id" }
    }

    private fun choice(text: String, checked: Boolean) = Choice.Builder().type(Choice.TypeEnum.TEXT).text(text).checked(checked).build()

    /**
     * Builds three choices keyed 0 to 2, and only the one whose text equals right is marked
     * checked. For example, mct(31L, "apple") checks key 0.
     */
    private fun mct(id: Long, right: String) = comprehension(id, ActivityType.Enum.MULTI_CHOICE_TEXT) {
        multi_choice_text(MultiChoiceText.Builder().stem_texts(listOf("Which is a fruit?"))
            .choice(listOf("apple", "chair", "desk").withIndex().associate { (i, text) -> i to choice(text, text == right) })
            .build())
    }

    /**
     * checked = true marks the stem as a blank.
     */
    private fun stem(text: String, blank: Boolean = false) = ClickAndDrag.Stem.Builder().text(text).checked(blank).build()

    private fun fill(id: Long) = comprehension(id, ActivityType.Enum.CLICK_AND_DRAG) {
        click_and_drag(ClickAndDrag.Builder()
            .stem(listOf(stem("I"), stem("am", true), stem("a"), stem("boy", true)))
            .answer(listOf("am", "boy")).build())
    }

    /**
     * Checks the condition and then advances the main looper by 100 ms, for at most 30 seconds of
     * wall time. The condition may itself tap views, so a tap is retried each round. On timeout it
     * just returns, and the next assertion reports the failure.
     */
    private fun idleUntil(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!what() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * Depth-first search in child order. It returns this view if it has the type, is shown and
     * passes test. Otherwise it returns the first match among its descendants, or null.
     */
    private fun <V : View> View.find(type: Class<V>, test: (V) -> Boolean = { true }): V? = when {
        type.isInstance(this) && isShown && test(type.cast(this)) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type, test) }
        else -> null
    }

    /**
     * Finds a shown TextView whose text is exactly this string.
     */
    private fun View.word(text: String) = find(TextView::class.java) { it.text.toString() == text }

    @Test
    fun choiceAndFillPagesReportTheirAnswersToTheHostOneAfterAnother() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        // setup() takes the host through create, start and resume, so its agentManager and
        // fragment manager are ready for play.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Activity 31 is a choice page and activity 32 is a fill page, played in that order.
        host.play(listOf(mct(31L, "apple"), fill(32L)))
        val window = host.window.decorView

        // The choice page: a tap counts once the page's answer step has opened the options; no tap
        // once the answer is presented (it would land on the next page).
        for (pick in listOf("apple")) {
            val before = host.presented.size
            idleUntil {
                // Stops as soon as the answer is in, so a tap made on a later round can't reach
                // the fill page.
                if (host.presented.size > before) return@idleUntil true
                // Taps the option row that contains the word. Before the options container is
                // shown, the round does nothing.
                window.find(MctOptionsContainer::class.java)?.let { options ->
                    (0 until options.childCount).map(options::getChildAt).first { it.word(pick) != null }.performClick()
                }
                host.presented.size > before
            }
        }
        // The choice page contributes exactly one AnswerModel, with its multiChoiceText set.
        val choices = host.presented.filterIsInstance<AnswerModel>().map { it.multiChoiceText }
        assertEquals(listOf(listOf("apple")), choices.map { it.answers })
        assertEquals(listOf(true), choices.map { it.correct })

        // The fill page: the options go into the blanks in turn, and the submit ends the session.
        for (word in listOf("am", "boy")) {
            idleUntil {
                // Taps the word among the options, then waits until the same word shows in the
                // sentence layout.
                window.find(FillOptionLayout::class.java)?.word(word)?.performClick()
                window.find(FillSubjectLayout::class.java)?.word(word) != null
            }
        }
        // Waits for the submit button to become enabled before tapping it.
        idleUntil { window.find(View::class.java) { it.id == R.id.submit_view && it.isEnabled } != null }
        window.find(View::class.java) { it.id == R.id.submit_view }!!.performClick()
        // finished becomes true when the dispatcher has no activity left after the fill page.
        idleUntil { host.finished }
        // Exactly one presented AnswerModel carries a clickAndDrag answer.
        val filled = host.presented.filterIsInstance<AnswerModel>().mapNotNull { it.clickAndDrag }.single()
        assertEquals(listOf("am", "boy"), filled.answers.map { it.text })
        assertTrue(filled.correct)
    }

    @Test
    fun oneBackPressOnTheDownloadDialogCancelsTheDownloadOnce() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        var cancels = 0
        // The asset URL points at localhost port 9, and the Runnable counts cancels.
        host.gotoDownload(mct(33L, "apple").apply { addAsset(Asset(URL("http://127.0.0.1:9/q.mp3"), null)) }, null, Runnable { cancels++ })
        // Runs the pending fragment transaction so that the download dialog exists before it is
        // looked up.
        host.supportFragmentManager.executePendingTransactions()
        // The user presses back once: the key goes down, then up.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // The key going down and then up counts as one cancel.
        assertEquals(1, cancels)
        // Cancelling also finishes the host.
        assertTrue(host.isFinishing)
    }
}
