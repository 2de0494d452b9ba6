/*
 * Converts a three-choice picture question through the activity factory, then checks its picture
 * options view, the entity that turns taps into option answers, and the agent that grades and
 * uploads them. Choices are keyed by their list index and only index 0 is checked, so the lesson's
 * right option is 0. The entity drops clicks until its loading stream is subscribed. After that, a
 * pick yields an OptionAnswer carrying the choice's index, which the agent compares with the
 * checked index and uploads with the choice text.
 */
package com.liulishuo.lingodarwin.exercise.legacy.mcp

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.TextView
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
import com.liulishuo.lingodarwin.exercise.base.data.proto.Choice
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoicePicture1
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import com.liulishuo.lingodarwin.exercise.mcp.MCPPicture
import com.liulishuo.lingodarwin.exercise.mcp.PictureOptionsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.URL

/**
 * The legacy picture choice as the session reads it and as its picture options play it: a card
 * answers only once the answer step has opened them, the pick is judged by the checked choice and
 * uploaded with its text.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyMcpTest {

    /**
     * Asserts the factory classified the activity as the legacy picture choice before casting the
     * lesson.
     */
    private fun legacyMcp(): LegacyMCPData {
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
        val activity = Activity.Builder()
            .id(17L)
            .category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.MULTI_CHOICE_PICTURE_1)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.MULTI_CHOICE_PICTURE_1)
                .multi_choice_picture_1(MultiChoicePicture1.Builder().audio_id("q")
                    .choice(listOf("sun", "car", "tree").withIndex().associate { (i, text) ->
                        i to Choice.Builder().type(Choice.TypeEnum.TEXT).text(text).checked(i == 0).build()
                    })
                    .build())
                .build()).build())
            .build()
        // Only the question audio id is mapped; the choices are text and carry no asset id.
        val data = ActivityDataFactory.toActivityData(activity, mapOf("q" to Asset(URL("http://127.0.0.1/q"), null)))
        assertEquals(ActivityData.ActivityDataType.LEGACY_MCP, data.activityDataType)
        return data.lesson as LegacyMCPData
    }

    @Test
    fun aPickIsJudgedByTheCheckedChoiceAndUploaded() {
        val data = legacyMcp()
        assertEquals(0, data.rightOptionId)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
        val view = PictureOptionsView(context)
        // Creating the entity with the view fills it with one MCPPicture child per choice, which
        // pick below relies on.
        val entity = PictureOptionsEntity(data, view)
        val answers = mutableListOf<Answer.OptionAnswer>()
        entity.subscribe { answers.add(it) }
        // Finds the single MCPPicture child whose text view shows the given text and clicks it;
        // single fails when zero or several children match, so each text must appear exactly once.
        fun pick(text: String) = (0 until view.childCount).map { view.getChildAt(it) as MCPPicture }
            .single { it.findViewById<TextView>(com.liulishuo.lingodarwin.exercise.R.id.textView)?.text == text }
            .performClick()

        // A pick before loading is observed produces no answer.
        pick("car")
        assertEquals(emptyList<Answer.OptionAnswer>(), answers)
        entity.observeLoading().subscribe()
        pick("car")
        // car sits at index 1, so the answer is OptionAnswer(1).
        assertEquals(listOf(Answer.OptionAnswer(1)), answers)

        val agent = LegacyMCPAnswerAgent(data, object : AgentHolder {}, ActivityConfig())
        // Index 1 differs from the checked index 0, so the pick is incorrect, while
        // OptionAnswer(0) is correct.
        assertTrue(agent.evaluate(answers.single()) is AnswerResult.Incorrect<*>)
        assertTrue(agent.evaluate(Answer.OptionAnswer(0)) is AnswerResult.Correct<*>)
        // The upload turns index 1 back into the text "car" and takes the correct flag from the
        // helper model, false here.
        val uploaded = agent.createTargets(listOf(OutputHelperModel(answers.single(), false))).single() as AnswerModel
        assertEquals("car", uploaded.multiChoiceQuestion.answer)
        assertEquals(false, uploaded.multiChoiceQuestion.correct)
    }
}
