/*
 * Registers the learning module as a plugin and hands out a LearningApi whose members either drive
 * the learning tab's view models or call the course and study-plan services. View-model calls go
 * through ViewModelProviders.of on the caller's activity, so they reach the same CourseViewModel
 * or PlanViewModel instances the tab's fragments hold for that activity. Methods with no return
 * value subscribe to their request at once. The timestamp ones mark a timestamp through HomeApi on
 * success, and all of them only log a failure. Methods returning Single hand the request back
 * without subscribing, so the caller decides when and whether it runs.
 */
package com.liulishuo.overlord.learning

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.plugin.Plugin
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.overlord.learning.api.BalePlanList
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.overlord.learning.finished.FinishedCourseActivity
import com.liulishuo.overlord.learning.home.LearningHomeFragment
import com.liulishuo.overlord.learning.home.dialog.AwardExplainDialog
import com.liulishuo.overlord.learning.home.network.CourseService
import com.liulishuo.overlord.learning.home.network.StudyPlanService
import com.liulishuo.overlord.learning.home.mode.course.CourseViewModel
import com.liulishuo.overlord.learning.home.mode.plan.PlanRepository
import com.liulishuo.overlord.learning.home.mode.plan.PlanViewModel
import com.liulishuo.overlord.learning.home.model.CourseLinkParser
import com.liulishuo.overlord.learning.home.model.CreatePlanPayload
import com.liulishuo.overlord.learning.home.model.FinishStudyPlanLessonPayload
import com.liulishuo.overlord.learning.home.model.StudyPlanABConfig
import com.liulishuo.overlord.learning.home.model.StudyPlanStag
import com.liulishuo.overlord.learning.home.model.UpdateEliteTimestampPayload
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.Single

class LearningPlugin : Plugin {
    /**
     * provideApi and createApi both build a new LearningApiImpl on each call, and the
     * implementation has no fields, so no state is carried between callers.
     */
    override fun provideApi(): Any = createApi()

    override fun createApi(): LearningApi = LearningApiImpl()

    /**
     * The internal constructor lets only code in this module create instances, which it does
     * through createApi.
     */
    class LearningApiImpl internal constructor() : LearningApi {
        // The learning api as its callers name it, on the members below.

        override fun getLearningFragment(): Fragment = createLearningFragment()

        // Builds a new PlanRepository on every call and returns its Single for the bale plan list.
        override fun getBalePlanListObservable(): Single<BalePlanList> = getBalePlans()

        // Reads the flag from the A/B config endpoint, while getLearningStatusObservable reads the
        // same-named flag from the plan-mode endpoint.
        override fun planAbTest(): Single<Boolean> = isPlanModeEnabled()

        /** Whether the plan mode is on for the user (`user_study_plan/plan_mode`). */
        override fun getLearningStatusObservable(): Single<Boolean> =
            DWApi.getOLService(StudyPlanService::class.java).studyPlanMode.map { it.isPlanModeEnable }

        // Sends the create-study-plan request with a null bale id, the same request
        // createPlanFromBale sends with an id.
        override fun getLearningUpdateObservable(): Single<Unit> = createPlan()

        // Goes to createPlanFromBale, so baleId is sent as the payload of a create-study-plan
        // request.
        override fun getCourseDeleteObservable(baleId: String): Single<Unit> = createPlanFromBale(baleId)

        /** The module needs no setup (see [LearningPlugin.init]). */
        override fun initLearningModule(context: Context) {
        }

        // Passes the type and a possibly null link on to updateEliteCourseTimestamp.
        override fun markEliteCourseTimestamp(eliteCourseType: LearningApi.EliteCourseType, linkUrl: String?) =
            updateEliteCourseTimestamp(eliteCourseType, linkUrl)

        /** Shows the learning tab's course mode (0) or plan mode (1) in [fragmentActivity]. */
        override fun showPage(fragmentActivity: FragmentActivity, page: Int) {
            // page is stored as given, with no range check, and only the fragments of this same
            // activity observe the change.
            ViewModelProviders.of(fragmentActivity)[CourseViewModel::class.java].switchLearningMode.value = page
        }

        // Only courseId reaches the request, and on success the free-course timestamp is marked.
        override fun openCoursePage(fragmentActivity: FragmentActivity, courseId: String) =
            updateFreeCourseTimestamp(courseId)

        // This overload, with no arguments, sends the child-course timestamp update.
        override fun refreshLearningData() = updateChildCourseTimestamp()

        // A context that is not a FragmentActivity is ignored without notice, and clue only
        // appears in the debug log before the reload.
        override fun refreshLearningData(context: Context, clue: String) {
            (context as? FragmentActivity)?.let { reloadByClue(it, clue) }
        }

        // planType is passed to PlanViewModel.reloadData, and free-course data is reloaded as
        // well.
        override fun refreshPlan(context: Context, planType: Int) {
            (context as? FragmentActivity)?.let { reloadAllData(it, planType) }
        }

        // Any context that is not a FragmentActivity is ignored.
        override fun refreshBaleList(context: Context) {
            (context as? FragmentActivity)?.let { loadBaleCustomizedPlans(it) }
        }

        // Both this and open go to openFinishedCourses, which starts FinishedCourseActivity with
        // the flag false.
        override fun showFinishedCourses(fragmentActivity: FragmentActivity) =
            openFinishedCourses(fragmentActivity)

        override fun open(context: Context) = openFinishedCourses(context)

        // Sets the activity's PlanViewModel to the generating-plan event.
        override fun showStudyPlanDialog(fragmentActivity: FragmentActivity) =
            switchToGeneratingPlan(fragmentActivity)

        // Reports a finished lesson, and the stage in the server's reply is forwarded to
        // HomeApi.updateCurrentStage.
        override fun trackCourseEvent(planId: String, lessonId: String) = finishStudyPlanLesson(planId, lessonId)

        /** Removes the course from the user's courses (`DELETE user_courses/course/{id}`). */
        override fun removeCourse(courseId: String) {
            // A success is ignored, and a failure goes to the same free-course error logger that
            // updateFreeCourseTimestamp uses.
            DWApi.getOLService(CourseService::class.java)
                .deleteCourse(courseId)
                .subscribe(Consumer { }, FreeCourseErrorLogger.FREE_ERROR_LOGGER)
        }

        /** The rewards' explanation over [fragmentActivity]'s learning tab. */
        override fun showAwardExplain(fragmentActivity: FragmentActivity) {
            // The view model is assigned before show, so the dialog works on the activity-scoped
            // instance that the learning tab also uses.
            AwardExplainDialog().apply {
                courseViewModel = ViewModelProviders.of(fragmentActivity)[CourseViewModel::class.java]
            }.show(fragmentActivity.supportFragmentManager, "awardExplainDialog")
        }

        fun switchToGeneratingPlan(activity: FragmentActivity) {
            ViewModelProviders.of(activity)[PlanViewModel::class.java].switchEvent.value =
                PlanViewModel.SwitchEvent.GeneratingEvent
        }

        // Always sets 1, the plan mode in showPage's numbering.
        fun switchLearningMode(activity: FragmentActivity) {
            ViewModelProviders.of(activity)[CourseViewModel::class.java].switchLearningMode.value = 1
        }

        // Each call returns a new fragment, and the caller is responsible for attaching it.
        fun createLearningFragment(): Fragment = LearningHomeFragment()

        fun openFinishedCourses(context: Context) {
            FinishedCourseActivity.launch(context, false)
        }

        // clue is used only in the log, and every clue triggers the same full CourseViewModel
        // reload.
        fun reloadByClue(activity: FragmentActivity, clue: String) {
            LearningLogger.d(
                "LearningPlugin",
                "requestReloadLearningData by clue -> $clue"
            )
            ViewModelProviders.of(activity)[CourseViewModel::class.java].reloadData()
        }

        // Reloads the plan data for the given mode first, then the free-course data, on the
        // activity's two view models.
        fun reloadAllData(activity: FragmentActivity, mode: Int) {
            ViewModelProviders.of(activity)[PlanViewModel::class.java].reloadData(mode)
            ViewModelProviders.of(activity)[CourseViewModel::class.java].reloadFreeCourseData()
        }

        fun loadBaleCustomizedPlans(activity: FragmentActivity) {
            ViewModelProviders.of(activity)[PlanViewModel::class.java].loadBaleCustomizedPlans()
        }

        // Runs after updateCourse succeeds: it marks the free-course timestamp in HomeApi, then
        // logs courseId.
        private class FreeCourseTimestampConsumer constructor(
            private val courseId: String
        ) : Consumer<Unit> {
            override fun accept(t: Unit) {
                ServiceLocator.getApi(HomeApi::class.java).markTimestamp("mark_free_course_tm")
                LearningLogger.d(
                    "LearningPlugin",
                    "updateFreeCourseTimestamp -> ${this.courseId}"
                )
            }
        }

        // The private constructor leaves FREE_ERROR_LOGGER as the only instance. It logs the
        // throwable under the RxExtensions tag and nothing else, so there is no retry or message
        // to the user.
        private class FreeCourseErrorLogger private constructor() : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                AppLogger.e("RxExtensions", t, "Single2.onError")
            }

            companion object {
                val FREE_ERROR_LOGGER = FreeCourseErrorLogger()
            }
        }

        // The Disposable that subscribe returns is not kept, so the request cannot be cancelled
        // from here and can outlive the caller.
        fun updateFreeCourseTimestamp(courseId: String) {
            DWApi.getOLService(CourseService::class.java)
                .updateCourse(courseId)
                .subscribe(
                    FreeCourseTimestampConsumer(courseId),
                    FreeCourseErrorLogger.FREE_ERROR_LOGGER
                )
        }

        // Runs after the elite update succeeds, and type is kept only for the log line.
        private class EliteCourseTimestampConsumer constructor(
            private val type: LearningApi.EliteCourseType
        ) : Consumer<Unit> {
            override fun accept(t: Unit) {
                ServiceLocator.getApi(HomeApi::class.java).markTimestamp("mark_elite_course_tm")
                LearningLogger.d(
                    "LearningPlugin",
                    "updateEliteCourseTimestamp -> $type"
                )
            }
        }

        private class EliteCourseErrorLogger private constructor() : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                AppLogger.e("RxExtensions", t, "Single2.onError")
            }

            companion object {
                val ELITE_ERROR_LOGGER = EliteCourseErrorLogger()
            }
        }

        // The payload holds type.value and whatever CourseLinkParser derives from type and link. A
        // null link is allowed by both signatures.
        fun updateEliteCourseTimestamp(type: LearningApi.EliteCourseType, link: String?) {
            DWApi.getOLService(CourseService::class.java)
                .updateEliteTimestamp(
                    UpdateEliteTimestampPayload(
                        type.value,
                        CourseLinkParser.parse(type, link)
                    )
                )
                .subscribe(
                    EliteCourseTimestampConsumer(type),
                    EliteCourseErrorLogger.ELITE_ERROR_LOGGER
                )
        }

        // Unlike the free and elite consumers, this one only marks the child-course timestamp and
        // does not log.
        private class ChildCourseTimestampConsumer constructor() : Consumer<Unit> {
            override fun accept(t: Unit) {
                ServiceLocator.getApi(HomeApi::class.java).markTimestamp("mark_child_course_tm")
            }
        }

        private class ChildCourseErrorLogger private constructor() : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                AppLogger.e("RxExtensions", t, "Single2.onError")
            }

            companion object {
                val CHILD_ERROR_LOGGER = ChildCourseErrorLogger()
            }
        }

        // Uses the elite endpoint with the CHILD type and a null link, so CourseLinkParser is
        // skipped.
        fun updateChildCourseTimestamp() {
            DWApi.getOLService(CourseService::class.java)
                .updateEliteTimestamp(UpdateEliteTimestampPayload(LearningApi.EliteCourseType.CHILD.value, null))
                .subscribe(ChildCourseTimestampConsumer(), ChildCourseErrorLogger.CHILD_ERROR_LOGGER)
        }

        // t.current is forwarded as the user's current stage on HomeApi.
        private class StudyPlanStagConsumer constructor() : Consumer<StudyPlanStag> {
            override fun accept(t: StudyPlanStag) {
                ServiceLocator.getApi(HomeApi::class.java).updateCurrentStage(t.current)
            }
        }

        private class StudyPlanLessonErrorLogger private constructor() : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                AppLogger.e("RxExtensions", t, "Single2.onError")
            }

            companion object {
                val STUDY_PLAN_ERROR_LOGGER = StudyPlanLessonErrorLogger()
            }
        }

        fun finishStudyPlanLesson(planId: String, lessonId: String) {
            DWApi.getOLService(StudyPlanService::class.java)
                .finishStudyPlanLesson(FinishStudyPlanLessonPayload(planId, lessonId))
                .subscribe(StudyPlanStagConsumer(), StudyPlanLessonErrorLogger.STUDY_PLAN_ERROR_LOGGER)
        }

        // This is a map, not a filter: every config becomes its isPlanModeEnable value, so a
        // disabled config gives false rather than dropping the item.
        private class PlanModeFilter : Function<StudyPlanABConfig, Boolean> {
            override fun apply(t: StudyPlanABConfig): Boolean = t.isPlanModeEnable

            companion object {
                val PLAN_MODE_FILTER = PlanModeFilter()
            }
        }

        fun isPlanModeEnabled(): Single<Boolean> {
            return DWApi.getOLService(StudyPlanService::class.java)
                .studyPlanAbConfig
                .map(PlanModeFilter.PLAN_MODE_FILTER)
        }

        fun getBalePlans(): Single<BalePlanList> {
            return PlanRepository().fetchBalePlanList()
        }

        // Sends baleId in CreatePlanPayload, and createPlan sends the same payload with null.
        fun createPlanFromBale(baleId: String): Single<Unit> {
            return DWApi.getOLService(StudyPlanService::class.java)
                .createStudyPlan(CreatePlanPayload(baleId))
        }

        fun createPlan(): Single<Unit> {
            return DWApi.getOLService(StudyPlanService::class.java)
                .createStudyPlan(CreatePlanPayload(null))
        }
    }

    /**
     * Nothing is set up at plugin init, which matches the empty initLearningModule.
     */
    override fun init(context: Context) {

    }
}
