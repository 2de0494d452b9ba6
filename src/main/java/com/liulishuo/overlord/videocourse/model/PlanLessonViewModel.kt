/*
 * Tracks a learner's position in a lesson's activity list and turns the current activity into a
 * fragment, instruction text, audio or multiple-choice data. index is the only mutable state: the
 * init block moves it to a resumed activity id, move2Next advances it, and every getter reads
 * videoCourseData.activities at that position, returning null or a fallback once it passes the
 * end. saveProgress records the current activity id in VideoCourseStore right away and in the
 * VideoCourseDB DAO on a background scheduler.
 */
package com.liulishuo.overlord.videocourse.model

import android.app.Application

import androidx.fragment.app.Fragment

import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.overlord.videocourse.VideoCourseFiles
import com.liulishuo.overlord.videocourse.activity.VideoCourseStore
import com.liulishuo.overlord.videocourse.db.VideoCourseDB
import com.liulishuo.overlord.videocourse.db.VideoCourseModel
import com.liulishuo.overlord.videocourse.fragment.VideoCourseFinishFragment
import com.liulishuo.overlord.videocourse.fragment.VideoCourseRecordFragment
import com.liulishuo.overlord.videocourse.fragment.VideoCourseSelectFragment
import com.liulishuo.plugin.ServiceLocator

import io.reactivex.SingleOnSubscribe
import io.reactivex.Single

import java.io.File

class PlanLessonViewModel(
        app: Application,
        val planMeta: PlanMeta,
        private val currentActivityId: String?,
        private val videoCourseData: VideoCourseData
) : RxCompositeViewModel(app) {
    val lessonId = planMeta.lessonId

    val packageUrl = videoCourseData.lesson.resourceZipUrl

    val lessonFilePath = VideoCourseFiles.getDirPath(lessonId, packageUrl)

    /**
     * Starts at 1, so activity 0 is passed over unless a resumed id points to it.
     */
    var index = 1

    init {
        // A null, empty or unknown id leaves index at 1; a match sets it to that activity's
        // position, e.g. the third activity gives 2.
        if (currentActivityId != null && currentActivityId.isNotEmpty()) {
            val activity = videoCourseData.activities.find { it.id == currentActivityId }
            if (activity != null) {
                index = videoCourseData.activities.indexOf(activity)
            }
        }
    }

    /**
     * Joins lessonFilePath and the name with the platform separator, e.g. "a.mp3" becomes
     * lessonFilePath/a.mp3 on Android.
     */
    fun getFilePath(fileName: String) = lessonFilePath + File.separator + fileName

    /**
     * No bounds check: past the last activity, getActivity returns null and getFragment falls back
     * to the finish fragment.
     */
    fun move2Next() {
        index++
    }

    fun getActivity(): Activity? = videoCourseData.activities.getOrNull(index)

    /**
     * A missing activity or any other type yields an empty string rather than null.
     */
    fun getInstruction(): String? {
        val type = getActivity()?.type
        return when {
            type == ActivityType.MULTI_CHOICE_TEXT.value -> {
                getActivity()?.mct?.instruction
            }
            type == ActivityType.READ_AFTER.value -> {
                getActivity()?.readAfter?.instruction
            }
            else -> ""
        }
    }

    fun getFragment(): Fragment {
        // A finished target lesson shows the finish fragment whatever index is.
        if (planMeta.targetLesson?.finished == true) {
            return VideoCourseFinishFragment()
        }
        val type = getActivity()?.type
        return when {
            type == ActivityType.MULTI_CHOICE_TEXT.value -> {
                VideoCourseSelectFragment()
            }
            type == ActivityType.READ_AFTER.value -> {
                VideoCourseRecordFragment()
            }
            else -> {
                VideoCourseFinishFragment()
            }
        }
    }

    fun getMct() = getActivity()?.mct

    /**
     * Returns null if the activity is missing or no audio's resourceId equals the readAfter
     * audioId.
     */
    fun getAudio(): PBAudio? {
        val activity = getActivity() ?: return null
        val audioId = activity.readAfter.audioId
        return activity.asset.audios.find { it.resourceId == audioId }
    }

    /**
     * Counts all activities but one; with five activities it gives 4, and isLastPractice turns
     * true at index 4.
     */
    fun getPracticeCount() = videoCourseData.activities.size - 1

    fun isLastPractice() = index == videoCourseData.activities.size - 1

    fun saveProgress() {
        val activity = getActivity() ?: return
        val loginUser = ServiceLocator.safeGet(LoginAndRegisterApi::class.java).user
        val model = VideoCourseModel(planMeta.planId, planMeta.lessonId, loginUser.id.orEmpty(), activity.id)
        // The store is updated before the database write is scheduled, so it holds the new id even
        // if the insert fails.
        VideoCourseStore.currentActivityId = activity.id
        // The DAO insert runs on the background scheduler so the calling thread does not wait for
        // the database.
        Single.create(SingleOnSubscribe<Unit> {
            VideoCourseDB.getInstance().videoCourseDao().insert(model)
            it.onSuccess(Unit)
        })
                .subscribeOn(SchedulerProvider.getBackgroundScheduler())
                // result and errors of the save are ignored
                .subscribe({

                }, {

                })
    }

}
