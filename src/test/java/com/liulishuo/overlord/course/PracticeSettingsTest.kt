/*
 * Opens the practice settings from a plain host with a two-sentence lesson, sentence mode 3 and
 * speed 1.0. The launched activity is driven through an ActivityController so each test can end it
 * with pause, stop and destroy. The stored option index and the sent PracticeSettingEvent are read
 * only after destroy, in line with the kept-on-close rule. One test swaps a recording action host
 * into the sentence audio view and checks that a tap on play is logged as the play action.
 */
package com.liulishuo.overlord.course

import android.app.Application
import android.view.View
import android.widget.CheckedTextView
import android.widget.LinearLayout
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.model.course.SentenceModel
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.overlord.corecourse.CoreCourseRig
import com.liulishuo.overlord.course.activity.PracticeSettingsActivity
import com.liulishuo.overlord.course.event.EventImplHolder
import com.liulishuo.overlord.course.event.PracticeSettingEvent
import com.liulishuo.overlord.course.model.LessonPracticeModel
import com.liulishuo.overlord.course.widget.SentenceAudioLayout
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The practice settings, opened as the practice screen's settings button opens it (launch with the lesson, its sentence
 * mode and speed): the lesson's titles and the launch mode's option show; a language picked other than the launch mode is
 * kept (its option index) when the screen closes, and picking the launch mode again keeps nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class PracticeSettingsTest : CoreCourseRig() {

    /**
     * Returns the controller rather than the activity, so callers finish the lifecycle themselves.
     * The activity is built from the intent the host started, taken with nextStartedActivity.
     */
    private fun open(): org.robolectric.android.controller.ActivityController<PracticeSettingsActivity> {
        val lesson = LessonPracticeModel().apply {
            courseId = "c1"; unitId = "u1"; lessonId = "l1"; title = "At the airport"; translatedTitle = "在机场"
            sentenceList = listOf("Check in, please.", "Where is gate 5?").map { s -> SentenceModel().also { it.text = s } }
        }
        // NccNavigator is mapped to ProfilePlugin and registered before the screen is built.
        ServiceLocator.registerClasses(mapOf(NccNavigator::class.java to com.liulishuo.lingodarwin.profile.ProfilePlugin::class.java))
        ServiceLocator.register(RuntimeEnvironment.getApplication(), NccNavigator::class.java)
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // With mode 3 as the launch mode, the option at index 2 is the one checked on open, as
        // pickedLanguageIsKept asserts.
        PracticeSettingsActivity.launch(host, lesson, 3, 1.0f)
        return Robolectric.buildActivity(PracticeSettingsActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    /**
     * The language options are the CheckedTextView children of the switch group in layout order,
     * so index 0 is the first child.
     */
    private fun options(screen: PracticeSettingsActivity) =
        screen.findViewById<LinearLayout>(R.id.switch_language_group_view).let { g -> (0 until g.childCount).map { g.getChildAt(it) as CheckedTextView } }

    @Test
    fun pickedLanguageIsKept() {
        val controller = open()
        val screen = controller.get()
        assertTrue(texts(screen).containsAll(listOf("At the airport", "在机场")))
        assertEquals(listOf(false, false, true), options(screen).map { it.isChecked })
        options(screen)[0].performClick()
        // Picking index 0 unchecks the launch option, so exactly one option stays checked.
        assertEquals(listOf(true, false, false), options(screen).map { it.isChecked })
        controller.pause().stop().destroy()
        // The stored value is the option position: picking index 0 stores 0; the default -1 would
        // mean nothing was kept.
        assertEquals(0, KeyValueStorage.getInt("key.sentence.mode.index", -1))
    }

    @Test
    fun pickedLanguageReachesThePracticeScreen() {
        val sent = mutableListOf<PracticeSettingEvent>()
        // The event holder gets a runner whose only task, under event.practice.setting, records
        // every PracticeSettingEvent that reaches it.
        EventImplHolder.setImpl(AsyncTaskRunner().apply {
            addTask("event.practice.setting", object : PrioritizedTask(0) {
                override fun callback(task: Task): Boolean {
                    sent.add(task as PracticeSettingEvent)
                    return false
                }
            })
        })
        val controller = open()
        options(controller.get())[0].performClick()
        controller.pause().stop().destroy()
        // Option index 0 arrives as settingValue 1, so the event's number differs from the stored
        // index (0).
        assertEquals(listOf(PracticeSettingEvent.Action.switchLanguage to 1), sent.map { it.action to it.settingValue })
    }

    @Test
    fun aTapOnThePlayButtonIsTrackedAsAPlay() {
        val screen = open().get()
        val actions = mutableListOf<String>()
        screen.findViewById<SentenceAudioLayout>(R.id.practice_sentence_view).apply {
            // the screen's actions, kept by a host that records them
            setUmsActions(object : UmsActionHost {
                // Records only the action names; the map argument is ignored.
                override fun doUmsAction(action: String, map: Map<String, Any?>?) { actions += action }
            }, "click_chanllenge_play", "click_chanllenge_pause")
            // One sentence with an audio path gives the play button something to act on.
            setSentenceList(listOf(SentenceModel().also { it.text = "Check in, please."; it.audioPath = "a.mp3" }))
        }
        screen.findViewById<View>(R.id.play_record_btn).performClick()
        // One tap yields exactly one action, the play name, and no pause.
        assertEquals(listOf("click_chanllenge_play"), actions)
    }

    @Test
    fun launchModeAgainKeepsNothing() {
        val controller = open()
        options(controller.get())[0].performClick()
        // Picking index 0 and then index 2, the launch option, leaves no stored index, so the -1
        // default comes back.
        options(controller.get())[2].performClick()
        controller.pause().stop().destroy()
        assertEquals(-1, KeyValueStorage.getInt("key.sentence.mode.index", -1))
    }
}
