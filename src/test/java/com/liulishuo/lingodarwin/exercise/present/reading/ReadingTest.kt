/*
 * Maps a protobuf reading presentation through ActivityDataFactory2 with no assets, shows the
 * resulting page in a host activity, and checks the rendered passage and title. Then a click on
 * the finish button must post exactly one present-output event, with autoPresent false. The
 * passage has two paragraphs, so the expected text shows how sentences and paragraphs are joined.
 * ImplHolder's static impl and the app context are put back after the test.
 */
package com.liulishuo.lingodarwin.exercise.present.reading

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.cccore.event.PresentOutputEvent
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBPassage
import com.liulishuo.lingodarwin.exercise.base.data.proto.PresActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.PresReading
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A reading page as the lesson's data brings it (the presentation mapper) and as its fragment
 * shows it: the passage's sentences joined, and the finish button leaving the page with the
 * agent's "next" output.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReadingTest {

    /**
     * The fragment gets its agent center and sound effects from this activity as its
     * ExerciseContext. Both are lazy, one per host.
     */
    class Host : FragmentActivity(), ExerciseContext {
        private val center by lazy { AgentCenter() }
        private val sounds by lazy { SoundEffectManager() }
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is applied before super.onCreate so it is there when views inflate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getAgent() = center
        override fun getSoundEffectManager() = sounds
    }

    /**
     * "impl" is private and static, so it is read through reflection with a null receiver. It is
     * captured with the app before the test method runs.
     */
    private val implField = ImplHolder::class.java.getDeclaredField("impl").apply { isAccessible = true }
    private val implBefore = implField.get(null)
    private val appBefore = AppContext.getApp()

    @After
    fun tearDown() {
        // Both globals are written back so later tests see the values from before this one.
        implField.set(null, implBefore)
        AppContext.setApp(appBefore)
    }

    @Test
    fun thePassageShowsAndFinishMovesOn() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        // This local helper turns each string into one protobuf sentence of a paragraph.
        fun paragraph(vararg s: String) = PBPassage.Paragraph.Builder()
            .sentences(s.map { PBPassage.Sentence.Builder().text(it).build() }).build()
        // The passage has two paragraphs: "Tom runs." and "Ann sits." in the first, "They smile."
        // in the second.
        val passage = PBPassage.Builder().title("At the park")
            .paragraphs(listOf(paragraph("Tom runs.", "Ann sits."), paragraph("They smile."))).build()
        val activity = Activity.Builder().id(7L).category(ActivityCategory.Enum.PRESENTATION)
            .content(ActivityContent.Builder().darwin_presentation(PresActivity.Builder()
                .kind(PresActivity.Kind.READING)
                .reading(PresReading.Builder().passage(passage).build()).build()).build())
            .build()
        // A reading activity is mapped with an empty asset map, so nothing in its lesson depends
        // on assets.
        val data = ActivityDataFactory2.createActivityData(activity, emptyMap())
        assertEquals(ActivityData.ActivityDataType.PRESENT_READING, data.activityDataType)

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val outputs = mutableListOf<PresentOutputEvent>()
        host.agent.eventPool.addTask("event.darwin.presentOutput", PriorityCallbackTask {
            outputs.add(it as PresentOutputEvent)
            false
        })
        // The page comes from PresentReadingFactory and is attached synchronously.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content,
            PresentReadingFactory.create(data.lesson as PresentReadingData, ActivityConfig())).commitNow()
        // A single idle runs whatever the page posted while attaching, before the views are read.
        shadowOf(Looper.getMainLooper()).idle()

        // Each sentence is followed by a space, and paragraphs are joined by "\n". So "Tom runs. "
        // plus "Ann sits. " plus "\n" plus "They smile. " gives the expected string.
        assertEquals("Tom runs. Ann sits. \nThey smile. ", host.findViewById<TextView>(R.id.passage_tv).text.toString())
        assertEquals("At the park", host.findViewById<TextView>(R.id.title_tv).text.toString())
        // The finish click posts exactly one output event, with autoPresent false.
        host.findViewById<View>(R.id.finish_reading_btn).performClick()
        assertEquals(listOf(false), outputs.map { it.autoPresent })
    }
}
