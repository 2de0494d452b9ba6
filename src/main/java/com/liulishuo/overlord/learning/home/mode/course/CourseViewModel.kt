/*
 * Holds the course home screen's state as LiveData, filled by repository calls that run on
 * lifecycle resume and on user actions. loadData fetches the daily tip, plan mode and learning
 * data once and sets a flag; after that, loadData, reloadData and onResume refresh or republish
 * instead. Free courses are kept as a list of pages: loadMoreFreeCourses appends pages using the
 * last page's marker, and notifyFreeModeCoursesDataChanged merges them back into one page
 * published as page 0. Removals call the repository first and change local lists only on success,
 * otherwise showing a toast. Every subscription is added to the view model's composite disposable.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.ex.subscribeOnSuccess
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.LearningResource
import com.liulishuo.overlord.learning.api.LearningApi
import com.liulishuo.overlord.learning.home.model.CourseItem
import com.liulishuo.overlord.learning.home.model.DmpBotModel
import com.liulishuo.overlord.learning.home.model.EliteCoursePage
import com.liulishuo.overlord.learning.home.model.EliteCoursePage.EliteCourse
import com.liulishuo.overlord.learning.home.model.FreeCoursePage
import com.liulishuo.overlord.learning.home.model.FreeCoursePage.FreeCourse
import com.liulishuo.overlord.learning.home.model.LearningAwardExplainModel
import com.liulishuo.overlord.learning.home.model.LearningDailyTip
import com.liulishuo.overlord.learning.home.model.StudyPlanMode
import com.liulishuo.overlord.learning.home.model.StudyTimeModel

private const val TAG = "CourseViewModel"

class CourseViewModel(app: Application) : RxCompositeViewModel(app), LifecycleObserver {

    private val repo = CourseRepository()

    /**
     * Set only when loadData succeeds; it gates the refresh in onResume and turns later loadData
     * calls into a local republish.
     */
    private var hasLoadedLearningData = false

    var hasLoadGuide: MutableLiveData<Boolean> = MutableLiveData(false)

    internal val studyTimeInfo = MutableLiveData(StudyTimeModel())
    internal val eliteCoursePage = MutableLiveData<EliteCoursePage>()

    internal val freeCoursePageEvent = MutableLiveData<LoadState>()
    /**
     * Pages in load order, so a page's position here matches the page index sent in LoadState
     * events, and the last page's marker is the cursor for the next request.
     */
    private val freeCoursePages = mutableListOf<FreeCoursePage>()

    internal val dailyTip = MutableLiveData<LearningDailyTip>()

    /**
     * Obtained from the repository with this view model passed in, rather than being filled by a
     * method here.
     */
    internal val awardExplainData: MutableLiveData<LearningAwardExplainModel> = repo.getAwardExplainData(this)

    internal val isReloading = MutableLiveData(false)

    internal val studyPlanABConfig = MutableLiveData<StudyPlanMode>()

    internal val notifyScrollTop = MutableLiveData(0L)

    internal val notifyEnsureCourseGuide = MutableLiveData<Long>()

    internal val botModel = MutableLiveData<DmpBotModel>()

    var switchLearningMode: MutableLiveData<Int> = MutableLiveData(-1)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Study time and bot config are refreshed only after the first full load, because before
        // that loadData supplies them.
        if (hasLoadedLearningData) {
            LearningLogger.d(TAG, "reload study time")
            repo.getStudyTimeInfo()
                .subscribeOn(SchedulerProvider.instance.io())
                .observeOn(SchedulerProvider.instance.ui())
                .subscribe(
                    { studyTimeInfo.value = it },
                    { LearningLogger.e(TAG, it, "reload study time failed") }
                )
                .addToCompositeDisposable(this)

            LearningLogger.d(TAG, "reloadBotEntrance from dmp")
            repo.getDmpBotConfig()
                .subscribeOn(SchedulerProvider.instance.io())
                .observeOn(SchedulerProvider.instance.ui())
                .subscribe(
                    { botModel.value = it },
                    {
                        LearningLogger.e(TAG, it, "reloadBotEntrance failed")
                        // On failure an empty model is still posted, so observers receive a value
                        // rather than keeping the previous bot config.
                        botModel.value = DmpBotModel.empty()
                    }
                )
                .addToCompositeDisposable(this)
        }
        // Plan mode is fetched again on every resume until a config with isPlanModeEnable true is
        // stored; a null value also triggers the fetch, and errors leave the current value
        // unchanged.
        if (studyPlanABConfig.value?.isPlanModeEnable != true) {
            repo
                .getLearningPlanMode()
                .subscribe({
                    studyPlanABConfig.value = it
                }, {

                })
                .addToCompositeDisposable(this)
        }
    }

    fun loadData() {
        LearningLogger.d(TAG, "loadLearningData")
        // Once loaded, a repeat call does no network work and only republishes the merged free
        // course pages.
        if (hasLoadedLearningData) {
            notifyFreeModeCoursesDataChanged()
            return
        }
        // The result is a triple: first the daily tip, second the plan mode, third the
        // LearningData passed to setLearningData.
        repo.getLearningDataAndCourses(getApplication())
            .withLoadingView()
            .subscribe(
                {
                    hasLoadedLearningData = true
                    studyPlanABConfig.value = it.second
                    dailyTip.value = it.first
                    setLearningData(it.third)
                    LearningLogger.d(TAG, "loadLearningData -> $it")
                },
                {
                    // The failure is reported for page index 0, the same index a successful first
                    // page uses.
                    freeCoursePageEvent.value = LoadState.FailedPageEvent(0)
                    LearningLogger.e(TAG, it, "loadData failed")
                }
            )
            .addToCompositeDisposable(this)
    }

    fun reloadData() {
        // Before the first successful load there is nothing to reload, so the full load runs
        // instead.
        if (!hasLoadedLearningData) {
            loadData()
            return
        }
        LearningLogger.d(TAG, "reloadData")
        isReloading.value = true
        repo.getLearningData()
            .subscribe(
                {
                    // isReloading is cleared on both success and failure.
                    isReloading.value = false
                    setLearningData(it)
                    LearningLogger.d(TAG, "reloadData -> $it")
                },
                {
                    isReloading.value = false
                    LearningLogger.e(TAG, it, "reloadData failed")
                }
            )
            .addToCompositeDisposable(this)
    }

    fun reloadFreeCourseData() {
        LearningLogger.d(TAG, "reloadFreeCourseData")
        // Marker 0 requests the first page, which replaces every held page, so any pages loaded
        // through loadMoreFreeCourses are dropped.
        repo.getFreeCourseList(0).subscribeOnSuccess {
            freeCoursePages.clear()
            freeCoursePages.add(it)
            freeCoursePageEvent.value = LoadState.LoadSuccess(0, it)
        }
    }

    /**
     * Resets the free courses to the single first page from the response, so the next
     * loadMoreFreeCourses continues from that page's marker.
     */
    private fun setLearningData(it: LearningData) {
        botModel.value = it.botModel
        studyTimeInfo.value = it.studyTime
        eliteCoursePage.value = it.eliteCourseList
        it.freeCourseList.let { freeCoursePage ->
            freeCoursePages.clear()
            freeCoursePages.add(freeCoursePage)
            freeCoursePageEvent.value = LoadState.LoadSuccess(0, freeCoursePage)
        }
    }

    /**
     * modifyCourses edits the merged course list before the new page is built. Example: pages A (3
     * courses) and B (2 courses, marker 20, hasMore true) become one page of 5 courses with marker
     * 20 and hasMore true, and the next loadMoreFreeCourses then uses page index 1.
     */
    fun notifyFreeModeCoursesDataChanged(
        modifyCourses: ((MutableList<FreeCourse>) -> Unit)? = null
    ) {
        // merge all loaded pages into a single page
        val reduce = freeCoursePages.map { it.courses }
            .reduceRight { a, acc -> a + acc }.toMutableList()
        modifyCourses?.invoke(reduce)
        val last = freeCoursePages.lastOrNull()
        // Marker and hasMore come from the last page so that paging continues after the merge.
        val freeCoursePage = FreeCoursePage(reduce, last?.marker ?: 0, last?.hasMore ?: false)
        freeCoursePages.clear()
        freeCoursePages.add(freeCoursePage)
        freeCoursePageEvent.value = LoadState.LoadSuccess(0, freeCoursePage)
        LearningLogger.d(TAG, "notifyFreeModeCoursesDataChanged \$${freeCoursePageEvent.value}")
    }

    fun loadMoreFreeCourses() {
        // Does nothing until at least one page is held.
        freeCoursePages.lastOrNull()?.let {
            val marker = it.marker
            // The index is captured before the request, e.g. with one page held the new page is
            // index 1; the event is posted before the page is appended.
            val pageIndex = freeCoursePages.size
            repo.getFreeCourseList(marker)
                .subscribe(
                    { page ->
                        freeCoursePageEvent.value = LoadState.LoadSuccess(pageIndex, page)
                        freeCoursePages.add(page)
                        LearningLogger.d(TAG, "loadMoreFreeCourses -> $page")
                    },
                    {
                        freeCoursePageEvent.value = LoadState.FailedPageEvent(pageIndex)
                        LearningLogger.e(TAG, it, "loadMoreFreeCourses failed")
                    }
                )
                .addToCompositeDisposable(this)
            LearningLogger.d(TAG, "loadMoreFreeCourses marker: $marker, page: $pageIndex")
        }
    }

    fun removeCourse(course: FreeCourse) {
        LearningLogger.d(TAG, "removeCourse: $course")
        repo.requestDeleteLingomCourse(course.courseId ?: "")
            .withModal()
            .subscribe(
                {
                    // On success the course is removed by equality from the merged list, which is
                    // then republished as page 0.
                    notifyFreeModeCoursesDataChanged {
                        it.remove(course)
                    }
                },
                {
                    ToastUtil.showToast(
                        getApplication(),
                        LearningResource.string.learning_remove_course_failed
                    )
                    LearningLogger.e(TAG, it, "removeFreeCourse failed")
                }
            )
            .addToCompositeDisposable(this)
    }

    fun removeCourse(course: EliteCourse) {
        LearningLogger.d(TAG, "removeCourse: $course")
        repo.requestDeleteEliteCourse(course)
            .withModal()
            .subscribe(
                {
                    // A copy of the list without the course is posted as a new page; nothing
                    // changes if the page or its course list is null.
                    eliteCoursePage.value?.let {
                        it.courses?.toMutableList()?.also { l ->
                            l.remove(course)
                            eliteCoursePage.value = EliteCoursePage(l)
                        }
                    }
                },
                {
                    ToastUtil.showToast(
                        getApplication(),
                        LearningResource.string.learning_remove_course_failed
                    )
                    LearningLogger.e(TAG, it, "removeFreeCourse failed")
                }
            )
            .addToCompositeDisposable(this)
    }

    fun removeChildCourse(course: FreeCourse) {
        LearningLogger.d(TAG, "removeChildCourse")
        // The request carries no course data; the course argument is only used to remove the item
        // from the local list.
        repo.requestDeleteChildCourse()
            .withModal()
            .subscribe(
                {
                    notifyFreeModeCoursesDataChanged {
                        it.remove(course)
                    }
                },
                {
                    ToastUtil.showToast(
                        getApplication(),
                        LearningResource.string.learning_remove_course_failed
                    )
                    LearningLogger.e(TAG, it, "removeChildCourse failed")
                }
            )
            .addToCompositeDisposable(this)
    }

    /**
     * Returns the first elite course that passes its type's rule, otherwise the first course of
     * the first free page, or null if neither exists.
     */
    fun getRecentCourse(): CourseItem? {
        return eliteCoursePage.value?.courses?.firstOrNull {
            val status = it.subscriptionInfo?.subscriptionStatus
            // Examples: a DarwinCore course with progress and ENABLE or FREETRIAL status
            // qualifies; a Bell course at progress 3 of 10 qualifies but one at 10 of 10 does not;
            // unlisted types never qualify.
            when (it.courseType) {
                LearningApi.EliteCourseType.DarwinCore.value -> {
                    it.learningProgress != null && (status == EliteCourse.SubscriptionInfo.SubscriptionStatus.ENABLE.value ||
                            status == EliteCourse.SubscriptionInfo.SubscriptionStatus.FREETRIAL.value)
                }
                LearningApi.EliteCourseType.DarwinTe.value,
                LearningApi.EliteCourseType.DarwinFreetalk.value -> {
                    true
                }
                LearningApi.EliteCourseType.Bell.value -> {
                    it.learningProgress.let { pro ->
                        pro != null && pro.current < pro.end
                    }
                }
                LearningApi.EliteCourseType.DarwinPT.value,
                LearningApi.EliteCourseType.DarwinBE.value -> {
                    true
                }
                else -> {
                    false
                }
            }
        } ?: freeCoursePages.firstOrNull()?.courses?.firstOrNull()
    }
}
