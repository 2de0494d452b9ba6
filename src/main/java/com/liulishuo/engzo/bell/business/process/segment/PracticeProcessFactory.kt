/*
 * Builds the process chain that runs one segment, with the chain chosen by segment kind. Each
 * method starts from a SegmentActivityDispatcher for the view, lesson and segment type. It wraps
 * that in layers that each take the previously built process as their first argument. It then adds
 * a StudyTimeProcess with the view title and a word collector, and returns a SegmentDispatcher
 * holding the segment data, a navigation state and a fixed id. Practice chains add guide, progress
 * and dedup layers and share the caller's NavigationState. Quiz chains add QuizSegmentPractice
 * over the caller's answers list and get a new NavigationState.
 */
package com.liulishuo.engzo.bell.business.process.segment

import com.liulishuo.engzo.bell.business.mvp.EpisodeContract
import com.liulishuo.engzo.bell.business.mvp.StudyTimeCollectorProvider
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.process.ProgressTracker
import com.liulishuo.engzo.bell.business.process.segment.activity.ActivityGuideProcess
import com.liulishuo.engzo.bell.business.process.segment.activity.DedupSegmentPractice
import com.liulishuo.engzo.bell.business.process.segment.activity.QuizSegmentPractice
import com.liulishuo.engzo.bell.business.process.segment.activity.SegmentActivityDispatcher
import com.liulishuo.engzo.bell.business.process.segment.activity.SegmentData
import com.liulishuo.engzo.bell.business.process.segment.activity.SegmentDispatcher
import com.liulishuo.engzo.bell.business.process.segment.activity.SegmentProgressProcess
import com.liulishuo.engzo.bell.business.process.segment.activity.StudyTimeProcess
import com.liulishuo.engzo.bell.business.process.segment.quiz.QuizSegment
import com.liulishuo.engzo.bell.proto.bell_course.LessonType

object PracticeProcessFactory {

    fun createEducationPracticeProcess(
            data: SegmentData,
            view: EpisodeContract.EpisodeView,
            navigationState: NavigationState,
            lessonId: String,
            progressCalculator: ProgressTracker,
            lessonType: LessonType.Enum
    ): SegmentDispatcher<SegmentData> {

        // This is the innermost process; the guide, progress and dedup layers below are built
        // around it in that order, and the outermost layer is built last.
        val activityProcess = SegmentActivityDispatcher(view, lessonId, lessonType, data.segmentType)

        // The episode view fills all four view roles, so guide callbacks, common segment views and
        // activity navigation all go to the same object.
        val guide = ActivityGuideProcess(
                segmentCallback = activityProcess,
                segmentCommonView = view,
                commonGuideView = view,
                activityNavigationView = view)

        val progressProcess = SegmentProgressProcess(guide, view, progressCalculator)
        val practiceProcess = DedupSegmentPractice(progressProcess)

        val studyTime = StudyTimeProcess(practiceProcess, view.title(), view.wordCollector, view)

        // Passing the caller's navigationState lets this dispatcher share the activity position
        // with the episode. The id string is the only difference from the exercise chain.
        return SegmentDispatcher(studyTime, data, navigationState, "EducationPracticeProcess", lessonType)
    }

    fun createExercisePracticeProcess(
            data: SegmentData,
            view: EpisodeContract.EpisodeView,
            navigationState: NavigationState,
            lessonId: String,
            progressCalculator: ProgressTracker,
            lessonType: LessonType.Enum
    ): SegmentDispatcher<SegmentData> {
        val activityProcess = SegmentActivityDispatcher(view, lessonId, lessonType, data.segmentType)
        val guide = ActivityGuideProcess(
                segmentCallback = activityProcess,
                segmentCommonView = view,
                commonGuideView = view,
                activityNavigationView = view)
        val progressProcess = SegmentProgressProcess(guide, view, progressCalculator)
        val practiceProcess = DedupSegmentPractice(progressProcess)

        val studyTime = StudyTimeProcess(practiceProcess, view.title(), view.wordCollector, view)

        return SegmentDispatcher(studyTime, data, navigationState, "ExercisePracticeProcess", lessonType)
    }

    fun createReviewPracticeProcess(
            data: SegmentData,
            view: EpisodeContract.EpisodeView,
            navigationState: NavigationState,
            lessonId: String,
            progressCalculator: ProgressTracker,
            lessonType: LessonType.Enum
    ): SegmentDispatcher<SegmentData> {

        val activityProcess = SegmentActivityDispatcher(view, lessonId, lessonType, data.segmentType)

        // The progress layer wraps the activity dispatcher directly, which leaves out the
        // ActivityGuideProcess used by the education and exercise chains.
        val progressProcess = SegmentProgressProcess(activityProcess, view, progressCalculator)
        val practiceProcess = DedupSegmentPractice(progressProcess)

        val studyTime = StudyTimeProcess(practiceProcess, view.title(), view.wordCollector, view)

        return SegmentDispatcher(studyTime, data, navigationState, "ReviewPracticeProcess", lessonType)
    }

    fun createPreQuizPracticeProcess(
            data: SegmentData,
            answers: MutableList<AnswerForQuiz>,
            view: SegmentView,
            lessonId: String,
            timeCollectorProvider: StudyTimeCollectorProvider,
            lessonType: LessonType.Enum
    ): SegmentDispatcher<SegmentData> {
        val activityProcess = SegmentActivityDispatcher(view, lessonId, lessonType, data.segmentType)
        // The caller's mutable answers list goes straight to the quiz layer, so the caller and
        // this chain hold the same list.
        val practiceProcess = QuizSegmentPractice(activityProcess, view, answers)

        // The word collector comes from the separate provider rather than the view, unlike the
        // chains that take an EpisodeView.
        val studyTime = StudyTimeProcess(practiceProcess, view.title(), timeCollectorProvider.wordCollector, view)

        // A new NavigationState keeps this quiz from reading or moving the episode's activity
        // position. No progress or dedup layer is added.
        return SegmentDispatcher(studyTime, data, NavigationState(), "PreQuizPracticeProcess", lessonType)
    }

    fun createPostQuizPracticeProcess(
            data: SegmentData,
            answers: MutableList<AnswerForQuiz>,
            view: EpisodeContract.EpisodeView,
            lessonId: String,
            lessonType: LessonType.Enum
    ): SegmentDispatcher<SegmentData> {
        // This chain has the same shape as the pre-quiz chain, but the EpisodeView supplies the
        // word collector directly.
        val activityProcess = SegmentActivityDispatcher(view, lessonId, lessonType, data.segmentType)
        val practiceProcess = QuizSegmentPractice(activityProcess, view, answers)

        val studyTime = StudyTimeProcess(practiceProcess, view.title(), view.wordCollector, view)
        return SegmentDispatcher(studyTime, data, NavigationState(), "PostQuizPracticeProcess", lessonType)
    }

    /**
     * lessonType falls back to INVALID when it is not passed.
     */
    fun createStageQuizPracticeProcess(
            data: SegmentData,
            answers: MutableList<AnswerForQuiz>,
            commonView: SegmentView,
            quizView: QuizSegment,
            lessonId: String,
            timeCollectorProvider: StudyTimeCollectorProvider,
            lessonType: LessonType.Enum = LessonType.Enum.INVALID
    ): SegmentDispatcher<SegmentData> {
        val activityProcess = SegmentActivityDispatcher(commonView, lessonId, lessonType, data.segmentType)
        // Quiz handling goes to quizView, while the activity dispatcher and study time use
        // commonView, so these two roles can be separate objects.
        val practiceProcess = QuizSegmentPractice(activityProcess, quizView, answers)

        val studyTime = StudyTimeProcess(practiceProcess, commonView.title(), timeCollectorProvider.wordCollector,
                commonView)
        return SegmentDispatcher(studyTime, data, NavigationState(), "StageQuizPracticeProcess", lessonType)
    }
}
