/*
 * Maps a protobuf text-teaching presentation through ActivityDataFactory2 with no assets, shows
 * the page in a host activity, and reads its list row by row. The RecyclerView is measured and
 * laid out by hand, so that all five rows exist as children. From each row, the one non-empty text
 * of its title or body view is taken. The rows must follow content order: a paragraph's title then
 * its text, then a bullet block's title then each bullet. A forward click must post one output
 * with autoPresent false and disable the arrow.
 */
package com.liulishuo.lingodarwin.exercise.present.textteaching

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.cccore.agent.AgentCenter
import com.liulishuo.lingodarwin.cccore.config.ImplHolder
import com.liulishuo.lingodarwin.cccore.event.PresentOutputEvent
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ExerciseContext
import com.liulishuo.lingodarwin.exercise.base.data.ActivityConfig
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData
import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent
import com.liulishuo.lingodarwin.exercise.base.data.proto.PBTextTeaching
import com.liulishuo.lingodarwin.exercise.base.data.proto.PresActivity
import com.liulishuo.lingodarwin.exercise.base.data.proto.PresTextTeaching
import com.liulishuo.lingodarwin.exercise.base.util.ActivityDataFactory2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A text teaching page as the lesson's data brings it (the presentation mapper) and as its
 * fragment shows it: the titles, paragraphs and bullets in order, and the forward arrow leaving
 * the page with the agent's "next" output.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TextTeachingTest {

    /** The host as the exercise screens are: an activity that is the fragments' ExerciseContext. */
    class Host : FragmentActivity(), ExerciseContext {
        /**
         * The agent center is made lazily, once per host instance, when the fragment first asks
         * for it.
         */
        private val center by lazy { AgentCenter() }
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
        override fun getAgent() = center
        /**
         * Unlike the other hosts, this one returns null for sound effects, so the page is run here
         * with no sound effect manager.
         */
        override fun getSoundEffectManager() = null
    }

    /**
     * The private static "impl" is opened by reflection and read with a null receiver. It is
     * captured, along with the app, when JUnit builds the test instance.
     */
    private val implField = ImplHolder::class.java.getDeclaredField("impl").apply { isAccessible = true }
    private val implBefore = implField.get(null)
    private val appBefore = AppContext.getApp()

    @After
    fun tearDown() {
        // This restores both globals so that state set by the page does not carry over.
        implField.set(null, implBefore)
        AppContext.setApp(appBefore)
    }

    @Test
    fun theTextShowsInOrderAndTheForwardArrowMovesOn() {
        AppContext.setApp(RuntimeEnvironment.getApplication())
        // The first content is a paragraph whose text holds a <b> tag. The second is a bullet
        // block with two points.
        val teaching = PBTextTeaching.Builder().contents(listOf(
            PBTextTeaching.Content.Builder().paragraph(PBTextTeaching.Paragraph.Builder()
                .title("Greetings").paragraph("Say <b>hi</b>").build()).build(),
            PBTextTeaching.Content.Builder().bullet_point(PBTextTeaching.BulletPoint.Builder()
                .title("Words").bullet_points(listOf("hi", "hello")).build()).build()
        )).build()
        val activity = Activity.Builder().id(9L).category(ActivityCategory.Enum.PRESENTATION)
            .content(ActivityContent.Builder().darwin_presentation(PresActivity.Builder()
                .kind(PresActivity.Kind.TEXT_TEACHING)
                .text_teaching(PresTextTeaching.Builder().text_teaching(teaching).build()).build()).build())
            .build()
        // The activity is mapped with an empty asset map. Text teaching needs none.
        val data = ActivityDataFactory2.createActivityData(activity, emptyMap())
        assertEquals(ActivityData.ActivityDataType.TEXT_TEACHING, data.activityDataType)

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val outputs = mutableListOf<PresentOutputEvent>()
        host.agent.eventPool.addTask("event.darwin.presentOutput", PriorityCallbackTask {
            outputs.add(it as PresentOutputEvent)
            false
        })
        host.supportFragmentManager.beginTransaction().add(android.R.id.content,
            PresentTextTeachingFragment.newInstance(data.lesson as PresentTextTeachingData, ActivityConfig())).commitNow()
        // One idle runs whatever the page posted while attaching.
        shadowOf(Looper.getMainLooper()).idle()

        val list = host.findViewById<RecyclerView>(R.id.recycler_view)
        // A RecyclerView only creates children for rows that fit its bounds after layout. The 1000
        // by 4000 pixel box gives room for all five rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        // Each row must have exactly one non-empty text among title_tv and text_tv, otherwise
        // single throws. The paragraph row reads "Say hi", so the <b> markup is not part of the
        // visible text.
        val shown = (0 until list.childCount).map { list.getChildAt(it) }.map { item ->
            listOf(R.id.title_tv, R.id.text_tv).map { item.findViewById<TextView>(it).text.toString() }.single { it.isNotEmpty() }
        }
        // The order is content order. Each block's title comes before its own body rows.
        assertEquals(listOf("Greetings", "Say hi", "Words", "hi", "hello"), shown)

        val forward = host.findViewById<View>(R.id.forward_arrow)
        // The click posts one output with autoPresent false and disables the arrow.
        forward.performClick()
        assertEquals(listOf(false), outputs.map { it.autoPresent })
        assertFalse(forward.isEnabled)
    }
}
