/*
 * Points AppContext at the Robolectric application for the test and restores the earlier value
 * afterwards. The test reads an open speaking activity through ActivityDataFactory and inflates
 * the real fragment layout into a started AppCompatActivity. OpenSpeakingStemBinder fills the
 * title, stems and tip on that layout. OpenSpeakingAgent judges and uploads recordings, and
 * OpenSpeakingTeacherView, built from views of the same layout, writes the teacher's notice for
 * two results.
 */
package com.liulishuo.lingodarwin.exercise.openspeaking

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.AgentHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.helper.OutputHelperModel
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.data.answerup.OpenSpeakingAnswer
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.OpenSpeaking
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.openspeaking.data.OpenSpeakingData
import com.liulishuo.lingodarwin.exercise.openspeaking.data.OpenSpeakingResultRes
import com.liulishuo.lingodarwin.exercise.openspeaking.entity.OpenSpeakingStemBinder
import com.liulishuo.lingodarwin.exercise.openspeaking.entity.OpenSpeakingTeacherView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * An open speaking question as the session reads it and as its screen shows it: the stems and the
 * hints behind the tip, any recording counts as answered and is uploaded as the open speaking
 * answer, and the teacher's notice replaces the default one unless the result has expired.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenSpeakingTest {

    /**
     * Holds whatever app AppContext had before the test so tearDown can put it back, even if it
     * was null.
     */
    private var app: Application? = null

    // The teacher's avatar loads with its placeholder from the app's context.
    @Before
    fun setUp() {
        app = AppContext.getApp()
        AppContext.setApp(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = AppContext.setApp(app)

    /**
     * Two stem texts and one hint; the instruction becomes the title.
     */
    private fun data(): OpenSpeakingData {
        val activity = Activity.Builder()
            .id(21L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.OPEN_SPEAKING)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.OPEN_SPEAKING)
                .open_speaking(OpenSpeaking.Builder().instruction("Talk about it")
                    .texts(listOf("Your town?", "Why?")).hints(listOf("Its size")).build())
                .build()).build())
            .build()
        val data = ActivityDataFactory.toActivityData(activity, emptyMap())
        assertEquals(ActivityData.ActivityDataType.OPEN_SPEAKING, data.activityDataType)
        return data.lesson as OpenSpeakingData
    }

    @Test
    fun theQuestionIsShownAndAnyRecordingIsUploaded() {
        // The real fragment layout sits in a started AppCompatActivity so the binder and teacher
        // view work on its actual views.
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val root = LayoutInflater.from(activity).inflate(R.layout.fragment_open_speaking, null)
        activity.setContentView(root)
        // Binding happens in the constructor, so the instance is not kept.
        OpenSpeakingStemBinder(data(), root.findViewById(R.id.scroll_view))
        assertEquals("Talk about it", root.findViewById<TextView>(R.id.title).text.toString())
        // The stems are joined with a newline: "Your town?" and "Why?" become one two-line text.
        assertEquals("Your town?\nWhy?", root.findViewById<TextView>(R.id.stem).text.toString())
        // The hints wait behind the tip until it is clicked.
        assertEquals(View.GONE, root.findViewById<View>(R.id.tip_layout).visibility)
        root.findViewById<View>(R.id.view_tip).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tip_layout).visibility)
        assertEquals("Its size", root.findViewById<TextView>(R.id.hint_view).text.toString())

        val agent = OpenSpeakingFragment.OpenSpeakingAgent(object : AgentHolder {}, ActivityConfig())
        // A recording stored under KIND_QINIU with path "a/b.opus".
        val answer = OpenSpeakingAnswer(AudioStorage.create(AudioStorage.KIND_QINIU, "a/b.opus"))
        // Any recording is Correct, with no check of its content; only an empty answer is wrong.
        assertTrue(agent.evaluate(answer) is AnswerResult.Correct<*>)
        assertTrue(agent.evaluate(Answer.Empty(true)) is AnswerResult.Incorrect<*>)
        // Two inputs give two targets in input order; the empty answer's target has a null
        // openSpeaking.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(answer, false), OutputHelperModel(Answer.Empty(true), true)))
            .map { it as AnswerModel }
        // The upload carries the storage path as given.
        assertEquals("a/b.opus", uploaded[0].openSpeaking.storage.uri)
        assertNull(uploaded[1].openSpeaking)

        val teacher = OpenSpeakingTeacherView(activity, root.findViewById(R.id.icon_circle), root.findViewById(R.id.submit_success_text),
            root.findViewById(R.id.tr_layout), root.findViewById(R.id.teacher_icon), root.findViewById(R.id.tr_tip))
        val notice = root.findViewById<TextView>(R.id.tr_tip)
        // With the first flag true the notice stays empty, even though the text "late" is
        // supplied.
        teacher.updateTeacher(OpenSpeakingResultRes(true, null, "late"))
        assertEquals("", notice.text.toString())
        teacher.updateTeacher(OpenSpeakingResultRes(false, null, "Well told"))
        // With the flag false the supplied text replaces the notice.
        assertEquals("Well told", notice.text.toString())
    }
}
