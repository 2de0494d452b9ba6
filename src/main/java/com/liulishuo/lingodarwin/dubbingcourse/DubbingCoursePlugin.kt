/*
 * Exposes the dubbing-course feature as a plugin. getApi hands out a DubbingCourseNavigator whose
 * methods start the feature's activities, show the share dialog, or return the latest draft from
 * DubbingDraftStore as a Single or a Flowable. setup installs an AsyncTaskRunner as the
 * EventBusProvider implementation. The navigator object keeps no state of its own, so each
 * instance behaves the same.
 */
package com.liulishuo.lingodarwin.dubbingcourse

import android.content.Context
import android.content.Intent
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.lingodarwin.dubbingcourse.activity.DubbingCourseDetailActivity
import com.liulishuo.lingodarwin.dubbingcourse.activity.DubbingCourseDownloadActivity
import com.liulishuo.lingodarwin.dubbingcourse.activity.DubbingCourseListActivity
import com.liulishuo.lingodarwin.dubbingcourse.activity.DubbingDraftListActivity
import com.liulishuo.lingodarwin.dubbingcourse.activity.MyLessonWorksActivity
import com.liulishuo.lingodarwin.dubbingcourse.activity.UserWorkPreviewActivity
import com.liulishuo.lingodarwin.dubbingcourse.model.DubbingCourseNavigator
import com.liulishuo.lingodarwin.dubbingcourse.model.UserDubbingDraft
import com.liulishuo.lingodarwin.dubbingcourse.model.Optional
import com.liulishuo.lingodarwin.dubbingcourse.utils.DubbingShareHelper
import com.liulishuo.lingodarwin.dubbingcourse.utils.EventBusProvider
import com.liulishuo.lingodarwin.dubbingcourse.utils.formatWanCount
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.plugin.Plugin
import io.reactivex.Flowable
import io.reactivex.Single

class DubbingCoursePlugin : Plugin {

    /**
     * Builds a new anonymous navigator on each call; nothing is cached here.
     */
    override fun getApi(): Any = createCourseApi()

    override fun setup(context: Context?) {
        // Replaces the EventBusProvider implementation each time setup runs; the context argument
        // is not read, so a null context is fine.
        EventBusProvider.setImpl(AsyncTaskRunner())
    }

    fun createCourseApi(): DubbingCourseNavigator = object : DubbingCourseNavigator {

        override fun shareDubbingWork(
            context: Context,
            actionHost: UmsActionHost?,
            userId: String,
            title: String,
            cover: String,
            userLessonId: String,
            userAudioUrl: String,
            resourceType: String,
            shareCallback: ShareApi.ShareCallback
        ) {
            // Every argument is passed through unchanged, including a null actionHost.
            DubbingShareHelper.showShareDialog(
                context,
                actionHost,
                userId,
                title,
                cover,
                userLessonId,
                userAudioUrl,
                resourceType,
                shareCallback
            )
        }

        override fun openDrafts(context: Context) {
            context.startActivity(Intent(context, DubbingDraftListActivity::class.java))
        }

        override fun openLeaderboard(context: Context) {
            // The leaderboard entry point opens DubbingCourseListActivity.
            DubbingCourseListActivity.launch(context)
        }

        // The level number is not looked up as a name; it is formatted by formatWanCount.
        override fun getLevelName(level: Int): String = formatWanCount(
            level
        )

        // getCourseUpdates and observeCourseUpdates both read DubbingDraftStore. This one returns
        // a Single from latestDraftRequest, and the next returns the shared latestDraftFlowable.
        // The Optional wrapper lets both report that there is no draft.
        override fun getCourseUpdates(): Single<Optional<UserDubbingDraft>> = DubbingDraftStore.latestDraftRequest()

        override fun observeCourseUpdates(): Flowable<Optional<UserDubbingDraft>> = DubbingDraftStore.latestDraftFlowable

        override fun openCourseDetail(context: Context, lessonId: String, source: String) {
            DubbingCourseDetailActivity.open(context, lessonId, source)
        }

        override fun openWorkList(context: Context) {
            MyLessonWorksActivity.launch(context)
        }

        override fun openDubbingCourse(
            context: BaseActivity,
            lessonId: String
        ) {
            // openDubbingCourse and launchPreview make the same call, passing null for the last
            // two arguments of UserWorkPreviewActivity.launch.
            UserWorkPreviewActivity.launch(context, lessonId, null, null)
        }

        override fun shareCourse(
            context: Context,
            lessonId: String,
            source: String?,
            partId: String?
        ) {
            // Sharing a course goes through the download activity, and source and partId may be null.
            DubbingCourseDownloadActivity.start(context, lessonId, source, partId)
        }

        override fun launchPreview(context: Context, lessonId: String) {
            UserWorkPreviewActivity.launch(context, lessonId, null, null)
        }

        override fun openMoreWorks(context: Context) {
            // openMoreWorks delegates to openDrafts, so both start DubbingDraftListActivity with a
            // plain Intent that carries no extras.
            openDrafts(context)
        }
    }
}
