/*
 * Converts a three-option audio choice question through the activity factory and checks its right
 * option and the order of its option audio. It then drives the fragment's options view with an
 * answer handler and checks the agent that shows the correct answer. AgentCenter() in setUp
 * installs a task runner, so the static impl field of ImplHolder is read by reflection beforehand
 * and restored after each test. The handler drops taps until observeLoading is subscribed and
 * stops taking them once observeEmpty is subscribed.
 */
package com.liulishuo.lingodarwin.exercise.mca

import android.app.Application
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.course.assets.Asset
import com.liulishuo.lingodarwin.course.assets.AssetManager2
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.data.proto.Choice
import com.liulishuo.lingodarwin.exercise.base.data.proto.CompActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.MultiChoiceQuestion6
import com.liulishuo.lingodarwin.exercise.base.entity.AudioOptionsAnswerHandler
import com.liulishuo.lingodarwin.exercise.base.entity.AudioOptionsView
import com.liulishuo.lingodarwin.exercise.base.entity.ExerciseAudioPlayer
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.URL

/**
 * The audio choice as the session reads it and as its options answer: the checked choice is the
 * right option, a tap on an option answers with its index, and the rocket answers right, then
 * wrong, and highlights the right option.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MCATest {

    /**
     * Reflection opens the declared impl field; passing null as the receiver to get and set reads
     * and writes its static value.
     */
    private val implField = ImplHolder::class.java.getDeclaredField("impl").apply { isAccessible = true }
    private val implBefore = implField.get(null)

    @Before
    fun setUp() {
        AssetManager2.getInstance().init(RuntimeEnvironment.getApplication())
        // The host's agent center installs the task runner the page's agents post to.
        AgentCenter()
    }

    @After
    fun tearDown() = implField.set(null, implBefore)

    private fun mca(): MCAData {
        // Choices 0 to 2 get audio ids o0 to o2 and only choice 1 is checked, so the right index
        // is 1.
        val choices = (0..2).associate { it to Choice.Builder().audio_id("o$it").checked(it == 1).build() }
        val activity = Activity.Builder().id(6L).category(ActivityCategory.Enum.COMPREHENSION)
            .type(ActivityType.Enum.MULTI_CHOICE_QUESTION_6)
            .content(ActivityContent.Builder().darwin_comprehension(CompActivity.Builder()
                .type(ActivityType.Enum.MULTI_CHOICE_QUESTION_6)
                .multi_choice_question_6(MultiChoiceQuestion6.Builder().audio_id("q").choice(choices).build())
                .build()).build())
            .build()
        // Every audio id, the question's and each option's, is mapped to an asset, and a HashMap
        // copy is handed to the factory.
        val assets = listOf("q", "o0", "o1", "o2").associateWith { Asset(URL("http://localhost/$it.mp3"), null) }
        val data = ActivityDataFactory.toActivityData(activity, HashMap(assets))
        // Asserts the factory routed the activity to the audio choice type before casting the
        // lesson.
        assertEquals(ActivityData.ActivityDataType.MCA, data.activityDataType)
        return data.lesson as MCAData
    }

    @Test
    fun optionsAnswerWithTheirIndexAndTheRocketKnowsTheRightOne() {
        val data = mca()
        assertEquals(1, data.rightOptionIndex)
        assertEquals(listOf("o0", "o1", "o2"), data.optionAudioPathList.map { it.id })

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The fragment's own layout is inflated so the options view under test is the one the
        // fragment uses.
        val root = LayoutInflater.from(activity).inflate(R.layout.fragment_mca, null)
        activity.setContentView(root)
        val options = root.findViewById<AudioOptionsView>(R.id.options_view)
        // One option per audio path, three here, so child indexes 0 to 2 are tappable.
        options.setOptionCounts(data.optionAudioPathList.size)
        val answers = mutableListOf<Answer.OptionAnswer>()
        // The handler joins the options view with an audio player bound to the activity; answers
        // arrive through subscribe.
        val handler = AudioOptionsAnswerHandler(options, ExerciseAudioPlayer(activity))
        handler.subscribe { answers += it }
        options.getChildAt(2).performClick()
        // Taps count only while answering is on.
        assertEquals(emptyList<Answer.OptionAnswer>(), answers)
        // Loading opens answering, so the tap on option 2 counts; after observeEmpty the tap on
        // option 0 is dropped, leaving only OptionAnswer(2).
        handler.observeLoading().subscribe()
        options.getChildAt(2).performClick()
        handler.observeEmpty().subscribe()
        options.getChildAt(0).performClick()
        assertEquals(listOf(Answer.OptionAnswer(2)), answers)

        // The agent answers with the right index 1 by default and 0 as its alternate; starting it
        // highlights option 1 on the view.
        val rocket = MCAFragment.MCAShowCorrectAnswerAgent(data, options, activity)
        assertEquals(Answer.OptionAnswer(1), rocket.getDefaultAnswer())
        assertEquals(Answer.OptionAnswer(0), rocket.getAlternateAnswer())
        rocket.onRocketStart()
        assertEquals(1, options.hightlightIndex)
    }
}
