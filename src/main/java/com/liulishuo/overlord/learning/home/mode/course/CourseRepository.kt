package com.liulishuo.overlord.learning.home.mode.course

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.dmp.DmpClient
import com.liulishuo.lingodarwin.center.mvvm.RxLiveDataBinder
import com.liulishuo.lingodarwin.center.network.DWApi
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
import io.reactivex.Single
import io.reactivex.functions.Function4

/**
 * The course mode's data: the study time, the elite and free courses, the study tip, the plan mode
 * and the study-tab bot of the DMP. Each request is made on the network scheduler and answers on
 * the main thread, as CourseViewModel subscribes to them.
 */
internal class CourseRepository : RxLiveDataBinder() {

    private val courseService: CourseService
        get() = DWApi.getOLService(CourseService::class.java)

    fun getAwardExplainData(rxManager: RxManager): MutableLiveData<LearningAwardExplainModel> =
        subscribeToLiveData(courseService.awardExplain.subscribeOn(SchedulerProvider.getNetworkScheduler()), rxManager)

    fun getStudyTimeInfo(): Single<StudyTimeModel> = courseService.studyTime.onMain()

    /** The study tab's bot entrance (box [DmpBotModel.COURSE_BOX_ID]); an empty model when there is none. */
    fun getDmpBotConfig(): Single<DmpBotModel> =
        botModel().onMain()

    fun getLearningPlanMode(): Single<StudyPlanMode> =
        DWApi.getOLService(StudyPlanService::class.java).studyPlanMode.onMain()

    /** The first page of free courses from [marker]. */
    fun getFreeCourseList(marker: Int): Single<FreeCoursePage> =
        courseService.getFreeCourses(marker, PAGE_SIZE).onMain()

    /** What the course mode shows: study time, elite courses, the first free courses and the bot. */
    fun getLearningData(): Single<LearningData> = learningData().onMain()

    /** The study tip, the plan mode and [getLearningData], in one answer. */
    fun getLearningDataAndCourses(context: Context): Single<Triple<LearningDailyTip, StudyPlanMode, LearningData>> =
        Single.zip(
            courseService.studyTip,
            DWApi.getOLService(StudyPlanService::class.java).studyPlanMode,
            learningData(),
            io.reactivex.functions.Function3<LearningDailyTip, StudyPlanMode, LearningData, Triple<LearningDailyTip, StudyPlanMode, LearningData>> { tip, mode, data ->
                Triple(tip, mode, data)
            }
        ).onMain()

    fun requestDeleteLingomCourse(courseId: String): Single<Unit> =
        courseService.deleteCourse(courseId).onMain()

    fun requestDeleteEliteCourse(course: EliteCoursePage.EliteCourse): Single<Unit> =
        courseService.deleteEliteCourse(course.courseType, course.linkUrl).onMain()

    fun requestDeleteChildCourse(): Single<Unit> =
        courseService.deleteEliteCourse(LearningApi.EliteCourseType.CHILD.value, null).onMain()

    private fun learningData(): Single<LearningData> =
        Single.zip(
            courseService.studyTime,
            courseService.eliteCourses,
            courseService.getFreeCourses(0, PAGE_SIZE),
            botModel().onErrorReturnItem(DmpBotModel.empty()),
            Function4<StudyTimeModel, EliteCoursePage, FreeCoursePage, DmpBotModel, LearningData> { time, elite, free, bot ->
                LearningData(time, elite, free, bot)
            }
        )

    private fun botModel(): Single<DmpBotModel> =
        DmpClient.newRequest(pageName = "study_tab", boxIds = listOf(DmpBotModel.COURSE_BOX_ID))
            .loadResources(DmpBotModel::class.java)
            .map { (it[DmpBotModel.COURSE_BOX_ID]?.firstOrNull() as? DmpBotModel) ?: DmpBotModel.empty() }

    private fun <T> Single<T>.onMain(): Single<T> =
        subscribeOn(SchedulerProvider.getNetworkScheduler()).observeOn(SchedulerProvider.getMainScheduler())

    companion object {
        private const val PAGE_SIZE = 20
    }
}
