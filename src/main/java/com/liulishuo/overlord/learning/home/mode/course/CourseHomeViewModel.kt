/*
 * Builds the Rx requests for the course home screen and merges them. fetchHomeData zips the daily
 * tip, the study plan and a nested zip of study time, elite courses, the first free-course page
 * and the DMP bot card into one Triple. Some sources swap errors for local defaults through the
 * mapper objects, so only the study time and course requests can fail the whole result. Most
 * requests subscribe on the network scheduler and deliver on the main scheduler; the remaining
 * calls each run one course request on the same schedulers.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.content.Context
import android.util.SparseArray

import androidx.lifecycle.MutableLiveData

import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.dmp.DmpResult
import com.liulishuo.lingodarwin.center.mvvm.RxLiveDataBinder
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.pt.api.PtNavigator
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.overlord.learning.home.model.DmpBotModel
import com.liulishuo.overlord.learning.home.model.EliteCoursePage
import com.liulishuo.overlord.learning.home.model.FreeCoursePage
import com.liulishuo.overlord.learning.home.model.LearningAwardExplainModel
import com.liulishuo.overlord.learning.home.model.LearningDailyTip
import com.liulishuo.overlord.learning.home.model.StudyPlanMode
import com.liulishuo.overlord.learning.home.model.StudyTimeModel
import com.liulishuo.overlord.learning.home.network.CourseService
import com.liulishuo.overlord.learning.home.network.StudyPlanService
import com.liulishuo.plugin.ServiceLocator

import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4

import kotlin.Triple

class CourseHomeViewModel : RxLiveDataBinder() {

    /**
     * Ignores the error and always yields a plan with both flags false; the cast assumes
     * onErrorReturn only passes Throwables.
     */
    object StudyPlanErrorMapper : Function<Any, StudyPlanMode> {
        override fun apply(t: Any): StudyPlanMode = defaultStudyPlan(t as Throwable)
        private fun defaultStudyPlan(it: Throwable) = StudyPlanMode(false, false)
    }

    /**
     * onErrorReturn comes first, so any failure of the request reaches subscribers as the default
     * plan rather than as an error.
     */
    fun fetchStudyPlan(): Single<StudyPlanMode> = DWApi.getOLService(StudyPlanService::class.java)
            .getStudyPlanMode()
            .onErrorReturn(StudyPlanErrorMapper)
            .subscribeOn(SchedulerProvider.getNetworkScheduler())
            .observeOn(SchedulerProvider.getMainScheduler())

    /**
     * Needs a Context because the fallback tip is read from string resources when the error is
     * handled.
     */
    class DailyTipErrorMapper(private val context: Context) : Function<Any, LearningDailyTip> {
        override fun apply(t: Any): LearningDailyTip = defaultDailyTip(t as Throwable)

        // Fallback tip built from bundled strings
        private fun defaultDailyTip(it: Throwable) = LearningDailyTip(
                context.getString(R.string.learning_default_daily_tip),
                LearningDailyTip.Quote(
                        context.getString(R.string.learning_default_quote_content),
                        context.getString(R.string.learning_default_quote_content_translated),
                        context.getString(R.string.learning_default_quote_author)))
    }

    /**
     * Unlike fetchStudyPlan, onErrorReturn comes after observeOn, so the fallback tip is built on
     * the main scheduler.
     */
    private fun fetchDailyTip(context: Context): Single<LearningDailyTip> = DWApi.getOLService(CourseService::class.java)
            .getTip()
            .subscribeOn(SchedulerProvider.getNetworkScheduler())
            .observeOn(SchedulerProvider.getMainScheduler())
            .onErrorReturn(DailyTipErrorMapper(context))

    /**
     * Packs the three zipped results into a Triple in the order the sources are given to zip.
     */
    object TripleZipper :
            Function3<LearningDailyTip, StudyPlanMode, LearningData, Triple<LearningDailyTip, StudyPlanMode, LearningData>> {
        override fun apply(p1: LearningDailyTip, p2: StudyPlanMode, p3: LearningData) =
                Triple(p1, p2, p3)

    }

    /**
     * zip waits for all three sources and emits once; an error from fetchStudyTimeAndCourses fails
     * the whole Triple, while the other two sources fall back to defaults.
     */
    fun fetchHomeData(context: Context): Single<Triple<LearningDailyTip, StudyPlanMode, LearningData>> =
            Single.zip(fetchDailyTip(context), fetchStudyPlan(), fetchStudyTimeAndCourses(), TripleZipper)
                    .subscribeOn(SchedulerProvider.getNetworkScheduler())
                    .observeOn(SchedulerProvider.getMainScheduler())

    /**
     * Combines the four results positionally, in the order the sources are listed in
     * fetchStudyTimeAndCourses.
     */
    object HomeDataCombiner : Function4<StudyTimeModel, EliteCoursePage, FreeCoursePage, DmpBotModel, LearningData> {
        override fun apply(t1: StudyTimeModel, t2: EliteCoursePage, t3: FreeCoursePage, t4: DmpBotModel): LearningData =
                LearningData(t1, t2, t3, t4)
    }

    /**
     * Loads the first free-course page by passing lastId 0. Study time, elite courses and free
     * courses have no fallback, so any of them failing fails this zip; only the DMP bot recovers.
     */
    fun fetchStudyTimeAndCourses(): Single<LearningData> =
            Single.zip(
                    fetchStudyTime(),
                    fetchEliteCourses(),
                    fetchFreeCourses(0),
                    fetchDmpBot(),
                    HomeDataCombiner)
                    .subscribeOn(SchedulerProvider.getNetworkScheduler())
                    .observeOn(SchedulerProvider.getMainScheduler())

    fun fetchStudyTime(): Single<StudyTimeModel> =
            DWApi.getOLService(CourseService::class.java)
                    .getStudyTime()
                    .subscribeOn(SchedulerProvider.getNetworkScheduler())
                    .observeOn(SchedulerProvider.getMainScheduler())

    private fun fetchEliteCourses(): Single<EliteCoursePage> =
            DWApi.getOLService(CourseService::class.java)
                    .getEliteCourses()
                    .subscribeOn(SchedulerProvider.getNetworkScheduler())
                    .observeOn(SchedulerProvider.getMainScheduler())

    /**
     * lastId is forwarded as-is together with a fixed second argument of 12.
     */
    fun fetchFreeCourses(lastId: Int): Single<FreeCoursePage> =
            DWApi.getOLService(CourseService::class.java)
                    .getFreeCourses(lastId, 12)
                    .subscribeOn(SchedulerProvider.getNetworkScheduler())
                    .observeOn(SchedulerProvider.getMainScheduler())


    /**
     * The return type is whatever deleteCourse returns, with only the schedulers added.
     */
    fun removeCourse(courseId: String) =
            DWApi.getOLService(CourseService::class.java)
                    .deleteCourse(courseId)
                    .subscribeOn(SchedulerProvider.getNetworkScheduler())
                    .observeOn(SchedulerProvider.getMainScheduler())

    /**
     * Calls deleteEliteCourse with the course's own type and link url.
     */
    fun submitEliteCourse(course: EliteCoursePage.EliteCourse) =
            DWApi.getOLService(CourseService::class.java)
                    .deleteEliteCourse(course.courseType, course.linkUrl)
                    .subscribeOn(SchedulerProvider.getNetworkScheduler())
                    .observeOn(SchedulerProvider.getMainScheduler())

    /**
     * Uses the CHILD elite type and passes null for the link url.
     */
    fun submitChildCourse() =
            DWApi.getOLService(CourseService::class.java)
                    .deleteEliteCourse(LearningApi.EliteCourseType.CHILD.value, null)
                    .subscribeOn(SchedulerProvider.getNetworkScheduler())
                    .observeOn(SchedulerProvider.getMainScheduler())

    /**
     * The RxManager parameter, despite its name, is handed to subscribeToLiveData, and the
     * MutableLiveData that call returns is given back to the caller.
     */
    fun fetchAwardExplain(context: RxManager): MutableLiveData<LearningAwardExplainModel> =
            DWApi.getOLService(CourseService::class.java)
                    .getAwardExplain()
                    .subscribeOn(SchedulerProvider.getNetworkScheduler())
                    .observeOn(SchedulerProvider.getMainScheduler())
                    .subscribeToLiveData(context)

    /**
     * Reads the results stored under 10097, the same id that fetchDmpBot requests; the two must
     * match or the model is always empty.
     */
    object DmpBotModelMapper : Function<Any, DmpBotModel> {
        @Suppress("UNCHECKED_CAST")
        override fun apply(t: Any): DmpBotModel = (t as SparseArray<List<DmpResult>>).toDmpBotModel()
        private fun SparseArray<List<DmpResult>>.toDmpBotModel(): DmpBotModel =
                (get(10097)?.firstOrNull() as? DmpBotModel)
                        ?: DmpBotModel.empty()
    }

    /**
     * Any request error becomes an empty model, so the bot card never fails the combined zip.
     */
    object DmpBotModelErrorMapper : Function<Any, DmpBotModel> {
        override fun apply(t: Any): DmpBotModel = defaultDmpBotModel(t as Throwable)
        private fun defaultDmpBotModel(it: Throwable) = DmpBotModel.empty()
    }

    /**
     * Sends the cached PT results, or an empty list when there are none, with the request. No
     * schedulers are set here; inside fetchStudyTimeAndCourses the outer subscribeOn decides where
     * it subscribes.
     */
    fun fetchDmpBot(): Single<DmpBotModel> =
            DmpClient
                    .newRequest("study_tab",
                            listOf(10097),
                            ServiceLocator.getService(PtNavigator::class.java).getCachedResults()
                                    ?: emptyList())
                    .withModel(DmpBotModel::class.java)
                    .map(DmpBotModelMapper)
                    .onErrorReturn(DmpBotModelErrorMapper)

}
