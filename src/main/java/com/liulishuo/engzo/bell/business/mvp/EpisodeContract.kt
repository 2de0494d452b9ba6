/*
 * Pairs the episode screen's view and presenter interfaces. The view joins the segment roles
 * (host, navigator, finisher, progress view, starter), the pre-quiz, post-quiz and post-review
 * segments, the study-time collectors and episode state listening, and adds the loading, error,
 * retry, content, lesson info, study plan and finish screens. The presenter is detachable; it
 * requests, reloads and submits the episode's lessons and opens an activity or a result from a
 * Context.
 */
package com.liulishuo.engzo.bell.business.mvp

import android.content.Context
import com.liulishuo.engzo.bell.business.model.EpisodePayload
import com.liulishuo.engzo.bell.business.process.postreview.PostReviewSegment
import com.liulishuo.engzo.bell.business.process.segment.SegmentFinisher
import com.liulishuo.engzo.bell.business.process.segment.SegmentHost
import com.liulishuo.engzo.bell.business.process.segment.SegmentNavigator
import com.liulishuo.engzo.bell.business.process.segment.SegmentProgressView
import com.liulishuo.engzo.bell.business.process.segment.SegmentStarter
import com.liulishuo.engzo.bell.business.process.segment.postquiz.PostQuizSegment
import com.liulishuo.engzo.bell.business.process.segment.prequiz.PreQuizSegment
import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanData
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo
import com.liulishuo.overlord.corecourse.migrate.ComponentProvider
import com.liulishuo.overlord.corecourse.migrate.Detachable

class EpisodeContract {

    interface EpisodeView : EpisodeStateListener, StudyTimeCollectorProvider,
            PostReviewSegment,
            SegmentHost, SegmentNavigator,
            SegmentFinisher, SegmentProgressView, SegmentStarter, PostQuizSegment, PreQuizSegment,
            ComponentProvider {
        fun showStudyPlan(studyPlanData: StudyPlanData)

        /**
         * Marked override because a parent interface already declares showLoading and hideLoading;
         * they are restated here unchanged.
         */
        override fun showLoading()

        override fun hideLoading()

        fun showLoadError()

        fun showContent()

        fun showRetry()

        fun closeEpisode()

        fun showLessonInfo(lessonInfo: LessonInfo)

        fun showFinish()
    }

    /**
     * Detachable comes from corecourse, so the view's owner can end the presenter's work through
     * detach.
     */
    interface EpisodePresenter : Detachable {
        /**
         * These read the lesson that submitAnswer saved.
         */
        val episodeTitle: String

        val episodeId: String

        /**
         * Each argument left out is false or null.
         */
        fun requestEpisodeActivities(showLoading: Boolean = false, requestNext: Boolean = false, isRestart: Boolean = false, extend: EpisodePayload? = null)

        fun submitAnswer(lessonName: String, lessonId: String)

        fun reloadEpisode()

        /**
         * The segment and activity types are passed on as given; this contract does not check their ranges.
         */
        fun openEpisodeActivity(context: Context, segmentType: Int, activityType: Int)

        /**
         * The segment type works as in openEpisodeActivity; specificActivityId picks the activity
         * whose result is opened.
         */
        fun openEpisodeResult(context: Context, segmentType: Int, specificActivityId: String)
    }
}
