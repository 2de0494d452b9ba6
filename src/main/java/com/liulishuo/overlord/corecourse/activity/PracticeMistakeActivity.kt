/*
 * Runs a mistake-practice lesson on top of PresentActivity. It takes the IDs passed in earlier
 * rounds and removes those items from the comprehension list. When the lesson ends, it counts the
 * activities whose first recorded score is at least 80. It then opens the result screen with those
 * counts and IDs, the earned coins and its own entry extras, and forwards the caller's pending
 * result to that screen. If the shared lesson data is null, getDispatchAction returns an action
 * that restores it.
 */
package com.liulishuo.overlord.corecourse.activity

import android.content.Intent
import android.os.Bundle
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.mgr.CCEventMgr
import com.liulishuo.overlord.corecourse.mgr.LessonCoinMgr
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.model.PbLesson
import rx.functions.Action1

class PracticeMistakeActivity : PresentActivity() {
    /**
     * Filled from the launch extras sent by the entrance screen; stays empty when none are sent.
     */
    private var passedActivityIds = ArrayList<String>()

    override fun loadData2(savedInstanceState: Bundle?) {
        super.loadData2(savedInstanceState)

        intent.getStringArrayListExtra("passed_activity_id")?.let {
            this.passedActivityIds.addAll(it)
        }
        CoreCourseLogger.logInfo(this, "passedActivities size:%s", passedActivityIds.size)
    }

    /**
     * The lesson's events are collected (a mistake lesson uploads nothing itself); the result
     * screen gets them and uploads.
     */
    override fun finishLesson() {
        super.finishLesson()

        // Built after the events are collected so the result reflects all of them.
        val intent = assembleResult()

        startActivity(intent)
        // The bottom slide runs as the result screen opens. finish() then removes this lesson, so
        // back does not return to it.
        overridePendingTransition(CourseResources.anim.cc_activity_in_bottom, CourseResources.anim.cc_activity_out_bottom)
        finish()
    }

    /**
     * The block's comprehension items less those passed earlier; the lesson counts what is left.
     */
    override fun loadComprehensionList() {
        super.loadComprehensionList()

        CoreCourseLogger.logInfo(this, "comprehension size:%s before filter", comprehensionList.size)
        // Matches each item's resourceId against the earlier passed IDs.
        comprehensionList.removeAll { passedActivityIds.contains(it.resourceId) }
        CoreCourseLogger.logInfo(this, "comprehension size:%s after filter", comprehensionList.size)
    }

    private fun assembleResult(): Intent {
        val data = Bundle()

        // 输出：已经过关的个数
        var passedCount = 0
        val passedActivityId = ArrayList<String>()
        // The !! throws if no events were collected for this lesson.
        CCEventMgr.currentEvents!!.let { ccActivityResult ->
            for (event in ccActivityResult.events) {
                // Only events with eventFlag 2 and eventAction 3 are scored; all other events are
                // ignored.
                if (event.eventFlag == 2 && event.eventAction == 3) {
                    if (event.ext["recordScores"] != null) {
                        val recordScores = event.ext["recordScores"] as ArrayList<*>
                        if (recordScores.size > 0) {
                            // Only the first recorded score is checked. For example, [85, 40]
                            // counts as passed, but [79, 90] does not.
                            if ((recordScores[0] as Number).toInt() >= 80) {
                                passedCount += 1
                                passedActivityId.add(event.activityId)
                            }
                        }
                    }
                }
            }
        }

        CoreCourseLogger.logInfo(this, "[assembleResult] passedCount:%s", passedCount)
        data.putInt("passed_activity_count", passedCount)
        // The entry extras are copied unchanged, so the result screen has the same level, unit,
        // variation and lesson context.
        data.putInt("mistake_count", intent.getIntExtra("mistake_count", 0))
        data.putString("level_id", intent.getStringExtra("level_id"))
        data.putString("unit_id", intent.getStringExtra("unit_id"))
        data.putString("variation_id", intent.getStringExtra("variation_id"))
        data.putString("lesson_id", intent.getStringExtra("lesson_id"))
        data.putInt("total_coins", LessonCoinMgr.getInstance().mGainedTotalCoinCountsInLesson)
        data.putStringArrayList("passed_activity_id", passedActivityId)

        return Intent(this, PracticeMistakeResultActivity::class.java).apply {
            // The result screen's result goes to whoever started this activity for a result, such
            // as the entrance screen's REQUEST_CODE request. Its keys match the ones the entrance
            // screen reads.
            this.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            this.putExtras(data)
        }
    }

    override fun getDispatchAction(): Action1<*>? {
        // A null lesson returns MistakesCollectionAction to restore it. Otherwise null is returned
        // and no extra action runs.
        if (LessonDataMgr.getInstance().pbLesson == null) {
            CoreCourseLogger.logInfo(this, "[dispatchLaunch] pb lesson is null, need to recover from sp")
            return MistakesCollectionAction
        } else {
            CoreCourseLogger.logInfo(this, "[dispatchLaunch] pl lesson is not null")
        }

        return null
    }

    override fun getActivityType(): Int {
        return 5
    }
}
