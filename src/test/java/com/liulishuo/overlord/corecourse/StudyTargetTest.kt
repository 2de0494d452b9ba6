package com.liulishuo.overlord.corecourse

import android.app.Application
import android.view.View
import com.liulishuo.lingodarwin.R
import com.liulishuo.lingodarwin.center.storage.ShadowMMKV
import com.liulishuo.overlord.corecourse.activity.FinishTodayTargetActivity
import com.liulishuo.overlord.corecourse.activity.FinishWeekTargetActivity
import com.liulishuo.overlord.corecourse.api.CCCourseModel
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.liulishuo.overlord.corecourse.activity.ReachTargetActivity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.liulishuo.overlord.corecourse.activity.StudyTargetOathActivity
import com.liulishuo.overlord.corecourse.activity.ModifyStudyTargetActivity
import org.robolectric.shadows.ShadowToast
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.standin.StandInServer
import org.junit.Test
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.overlord.corecourse.activity.DemotionGuideActivity
import com.liulishuo.overlord.corecourse.model.CCUploadDataRes
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The study targets the unit screen opens for an enterprise's learner: today's target reached, the week's target reached; the guide's target oath and the level result's reached target; a refused target change; the demotion guide a lesson leaves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class StudyTargetTest : CoreCourseRig() {

    private val status = CCStudyStatusModel().apply { studyTimeToday = 150; totalDaysForSharing = 12; achievedDaysThisWeek = listOf(1, 3)
        consecutiveShareAchieved = true; awardGained = true; userGoal = CCStudyStatusModel.UserGoal().apply { studyDayPerWeek = 5 } }

    @Test
    fun todaysTargetShowsTodaysMinutesTheDaysAndThoseLeftThisWeek() {
        val unit = openUnit()
        FinishTodayTargetActivity.open(unit, status, CCCourseModel.Enterprise())
        val shown = texts(next(unit, FinishTodayTargetActivity::class.java))
        assertTrue(shown.toString(), listOf("2", "12", "21 day event first line todo days: 3").all { it in shown })
    }

    @Test
    fun theWeeksTargetShowsAndAnEnterprisesCloseEndsIt() {
        val unit = openUnit()
        FinishWeekTargetActivity.open(unit, status, CCCourseModel.Enterprise())
        val week = next(unit, FinishWeekTargetActivity::class.java)
        assertTrue(texts(week).toString(), "Study target format" in texts(week))
        week.findViewById<View>(R.id.img_close).performClick()
        assertTrue(week.isFinishing)
    }

    @Test
    fun aRefusedTargetChangeShowsTheServersMessageAndKeepsTheScreen() {
        val data = java.nio.file.Files.createTempDirectory("target")
        java.nio.file.Files.write(data.resolve("account.json"), """{"paths": ["/cc/learning_goals"], "fields": {"never": "sent"},
            "rejected": {"error_code": 1001, "error": "Targets can't change now"}}""".toByteArray())
        val refusing = StandInServer(data, 0).apply { start() }
        try {
            System.setProperty(DWApi.BASE_URL_PROPERTY, "http://127.0.0.1:${refusing.port()}/")
            // as the study plan opens it: current target 2, level 4 proposed
            val plan = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
            ModifyStudyTargetActivity.start(plan, 2, 4)
            val modify = next(plan, ModifyStudyTargetActivity::class.java)
            modify.findViewById<View>(R.id.submit_text).performClick()
            runUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("Targets can't change now", ShadowToast.getTextOfLatestToast())
            // only a changed target closes the screen (with RESULT_OK)
            assertTrue(!modify.isFinishing)
        } finally {
            refusing.stop()
        }
    }

    @Test
    fun aDemotionKeptAfterALessonOpensTheGuideWhoseSwitchMovesTheUnit() {
        // as CCLessonActivity keeps the server's demotion after a lesson's upload: back to this level's unit, its second variation
        val info = CCUploadDataRes.DemotionInfo().apply { courseId = "course-1"; courseName = "Core English"; isCourseOwned = true
            levelId = "level-2"; levelOrder = 2; unitId = "unit-1"; unitOrder = 1; variationOrder = 2 }
        KeyValueStorage.instance.putString("key.cc.demotion.info", JsonHelper.toString(info))
        val unit = openUnit()
        val guide = next(unit, DemotionGuideActivity::class.java)
        // the kept demotion is read once
        assertEquals("", KeyValueStorage.instance.getString("key.cc.demotion.info", null))
        assertTrue(texts(guide).toString(), "Level guide title" in texts(guide))
        guide.findViewById<View>(R.id.tv_action_view).performClick()
        // the same course: the help names the level and shows the learner's current one
        assertTrue(texts(guide).toString(), listOf("Level switch title", "Level switch current level: 2", "Level switch level: level 2").all { it in texts(guide) })
        guide.findViewById<View>(R.id.tv_action_view).performClick()
        assertTrue(guide.isFinishing)
        shadowOf(unit).receiveResult(guide.intent, shadowOf(guide).resultCode, shadowOf(guide).resultIntent)
        // the unit screen moves to the guide's unit: it sends that unit as the learner's progress (the stand-in keeps the post) and reloads it
        fun progress() = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("http://127.0.0.1:${server.port()}/cc/progress").build()).execute().use { if (it.isSuccessful) it.body()!!.string() else "" }
        runUntil { progress().isNotEmpty() }
        assertTrue(progress(), "unitId=unit-1" in progress())
    }

    @Test
    fun theOathShowsTheWordsOfTheGoalAndTargetLevelTheGuideHandsOn() {
        // as the study guide opens it: goal type 2 (work), target level 3
        val intent = Intent(RuntimeEnvironment.getApplication(), StudyTargetOathActivity::class.java)
            .putExtra("goal_type", 2).putExtra("target_level", 3).putExtra("study_day_total", 5)
        val oath = Robolectric.buildActivity(StudyTargetOathActivity::class.java, intent).setup().get()
        assertEquals("Oath word for work 2", oath.findViewById<android.widget.TextView>(R.id.oath_word_tv).text.toString())
    }

    @Test
    fun reachingTheTargetPlaysItsVideoThenCongratulates() {
        // as the level result opens it when the finished level is the one below the learner's target
        val intent = Intent(RuntimeEnvironment.getApplication(), ReachTargetActivity::class.java)
            .putExtra("target_level", 5).putExtra("update_date", System.currentTimeMillis() / 1000 - 3 * 86400)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0) }
        val reach = Robolectric.buildActivity(ReachTargetActivity::class.java, intent).setup().get()
        runUntil { reach.supportFragmentManager.fragments.isNotEmpty() }
        // the target level's title, in the day the target was set
        assertTrue(texts(reach).toString(), texts(reach).any { it.startsWith("Reach target level desc 1") && it.endsWith("Pt result level title 5") })
    }
}
