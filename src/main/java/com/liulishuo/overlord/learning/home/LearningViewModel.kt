/*
 * Holds the learning home screen's state as LiveData and fills it from LearningRepository. One
 * combined request in loadData or reloadData supplies the study time and the first page of
 * free-mode courses. loadMoreFreeCourses then adds pages using the last page's marker, and each
 * page is published as a FreeModePageEvent tagged with its index. Removing a course, or calling
 * loadData again, merges every loaded page into a single page 0 and publishes it again. The
 * hasLoadedLearningData flag gates the resume refresh, the reload path and the emptiness checks,
 * so one loadData must succeed before any of them act.
 */
package com.liulishuo.overlord.learning.home

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.lingodarwin.center.ex.bindToLifeCycle
import com.liulishuo.lingodarwin.center.helper.ToastHelper
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.scheduler.AppSchedulers
import com.liulishuo.overlord.learning.LearningLogger
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.model.LearningAwardExplainModel
import com.liulishuo.overlord.learning.home.model.LearningDailyTip
import com.liulishuo.overlord.learning.home.model.LearningFreeModeCourses
import com.liulishuo.overlord.learning.home.model.LearningFreeModeCourses.Course
import com.liulishuo.overlord.learning.home.model.LearningPlanModeLessons
import com.liulishuo.overlord.learning.home.model.StudyTimeModel

private const val TAG = "LearningViewModel"

/**
 * onResume runs only when a lifecycle owner has added this view model as an observer.
 */
class LearningViewModel(app: Application) : RxCompositeViewModel(app), LifecycleObserver {

    private val repo = LearningRepository()

    internal val studyTimeInfo = MutableLiveData(StudyTimeModel())

    internal val planModeLessons = MutableLiveData<LearningPlanModeLessons>()
    internal val freeModePageEvent = MutableLiveData<FreeModePageEvent>()

    /**
     * Pages of free-mode courses in load order; a page's position in the list is the page index
     * sent in events. After a load or merge it holds exactly one page.
     */
    private val freeModePages = mutableListOf<LearningFreeModeCourses>()

    internal val dailyTip: MutableLiveData<LearningDailyTip> = repo.getDailyTip(app, this)

    internal val awardExplainData: MutableLiveData<LearningAwardExplainModel> = repo.getAwardExplain(this)

    /**
     * Only reloadData changes this; loadData never does.
     */
    internal val isReloading = MutableLiveData(false)

    /**
     * Set only by a successful loadData; if the first load fails it stays false, so the next
     * loadData requests again.
     */
    private var hasLoadedLearningData = false
    private var hasEnsuredPackage = false

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Before the first load there is nothing to refresh, because study time arrives with
        // loadData.
        if (hasLoadedLearningData) {
            LearningLogger.d(TAG, "reload study time")
            // The request runs on the io scheduler and results are observed on the ui scheduler,
            // so the LiveData value is set from the ui scheduler.
            repo.getStudyTimeInfo().observeOn(AppSchedulers.ui())
                .subscribeOn(AppSchedulers.io())
                .subscribe({
                    studyTimeInfo.value = it
                }, {
                    LearningLogger.e(TAG, it, "reload study time failed")
                }).bindToLifeCycle(this)
        }
    }

    fun loadData() {
        LearningLogger.d(TAG, "loadLearningData")
        // Later calls make no request; they publish the merged pages again as page 0.
        if (hasLoadedLearningData) {
            notifyFreeModeCoursesDataChanged()
        } else {
            wrapSingle(repo.getLearningData())
                .subscribe({
                    // it.first is the study time and it.second is the first page of free-mode
                    // courses, which replaces any pages held before.
                    hasLoadedLearningData = true
                    studyTimeInfo.value = it.first
                    freeModePages.apply {
                        clear()
                        add(it.second)
                    }
                    freeModePageEvent.value = FreeModePageEvent.Loaded(0, it.second)
                    LearningLogger.d(TAG, "loadLearningData -> $it")
                }, {
                    freeModePageEvent.value = FreeModePageEvent.Failed(0)
                    LearningLogger.e(TAG, it, "loadData failed")
                }).bindToLifeCycle(this)
        }
    }

    fun reloadData() {
        if (!hasLoadedLearningData) {
            // just load data when has never loaded data
            loadData()
            return
        }
        LearningLogger.d(TAG, "reloadData")
        // On error no Failed event is sent and the pages already loaded stay as they are.
        repo.getLearningData()
            .doOnSubscribe { isReloading.value = true }
            .doFinally { isReloading.value = false }
            .subscribe({
                studyTimeInfo.value = it.first
                freeModePages.apply {
                    clear()
                    add(it.second)
                }
                freeModePageEvent.value = FreeModePageEvent.Loaded(0, it.second)
                LearningLogger.d(TAG, "reloadData -> $it")
            }, {
                LearningLogger.e(TAG, it, "reloadData failed")
            }).bindToLifeCycle(this)
    }

    private fun notifyFreeModeCoursesDataChanged(
        cb: ((MutableList<LearningFreeModeCourses.Course>) -> Unit)? = null
    ) {
        // Expects at least one page, which a successful load always leaves. reduceRight joins the
        // pages in order, so pages [A, B] and [C] give [A, B, C].
        val lastCourses = freeModePages.map { pageModel ->
            pageModel.courses
        }.reduceRight { a, b -> a + b }.toMutableList()
        // The callback can change the merged list, for example drop a removed course, before that
        // list is wrapped into the new page.
        cb?.invoke(lastCourses)
        // marker and hasMore come from the last page, so the next loadMoreFreeCourses continues
        // after the newest page fetched.
        val first = LearningFreeModeCourses(
            lastCourses,
            freeModePages.lastOrNull()?.marker ?: 0,
            freeModePages.lastOrNull()?.hasMore ?: false
        )
        freeModePages.apply {
            clear()
            add(first)
        }
        freeModePageEvent.value = FreeModePageEvent.Loaded(0, first)
        LearningLogger.d(TAG, "notifyFreeModeCoursesDataChanged $${freeModePageEvent.value}")
    }

    fun loadMoreFreeCourses() {
        // Does nothing if no page has been loaded.
        val last = freeModePages.lastOrNull() ?: return
        val marker = last.marker
        // The index is read before the new page is added, so with one page held the result arrives
        // as Loaded(1, ...).
        val page = freeModePages.size
        repo.getFreeModeCourses(marker)
            .subscribe({
                freeModePageEvent.value = FreeModePageEvent.Loaded(page, it)
                freeModePages.add(it)
                LearningLogger.d(TAG, "loadMoreFreeCourses -> $it")
            }, {
                freeModePageEvent.value = FreeModePageEvent.Failed(page)
                LearningLogger.e(TAG, it, "loadMoreFreeCourses failed")
            })
            .bindToLifeCycle(this)
        LearningLogger.d(TAG, "loadMoreFreeCourses marker: $marker, page: $page")
    }

    fun removeCourse(course: LearningFreeModeCourses.Course) {
        LearningLogger.d(TAG, "removeCourse: $course")
        val data = course.courseData
        // Only this course type is removed through a request; the other types are deleted by the
        // course deleter, and the merged list is updated at once.
        if (data is Course.LingomeSpeakingCourse) {
            // call remove api at first
            wrapRequest(repo.requestDeleteLingomeSpeakingCourse(data.courseId))
                .subscribe({
                    notifyFreeModeCoursesDataChanged {
                        // The course is removed from the list only after the request succeeds; on
                        // failure a toast is shown and the list stays the same.
                        it.remove(course)
                    }
                }, {
                    ToastHelper.showToast(getApplication<Application>(), R.string.learning_remove_course_failed)
                    LearningLogger.e(TAG, it, "removeLingomeSpeakingCourse failed")
                }).bindToLifeCycle(this)
        } else if (data is Course.DarwinCoreCourse) {
            // A premium course that has not expired is kept and only a warning is logged.
            if (data.isExpired || !data.isPremium) {
                repo.getCourseDeleter().deleteDarwinCore(data)
                notifyFreeModeCoursesDataChanged {
                    it.remove(course)
                }
            } else {
                LearningLogger.w(TAG, "course $data can't be delete.")
            }
        } else if (data is Course.DarwinTeCourse) {
            repo.getCourseDeleter().deleteDarwinTe(data)
            notifyFreeModeCoursesDataChanged {
                it.remove(course)
            }
        } else if (data is Course.DarwinFreetalk) {
            repo.getCourseDeleter().deleteDarwinFreetalk(data)
            notifyFreeModeCoursesDataChanged {
                it.remove(course)
            }
        } else {
            LearningLogger.w(TAG, "Remove unknown course")
        }
    }

    fun isFreeModeCoursesEmpty(): Boolean {
        // Returns false before the first load, so "empty" is reported only for data that has
        // actually loaded.
        return if (hasLoadedLearningData) {
            // Checking only the last page is enough after a merge, because the single page then
            // holds every course.
            freeModePages.isEmpty() || freeModePages.last().courses.isEmpty()
        } else {
            false
        }
    }
    fun isPlanModeLessonEmpty(): Boolean {
        return if (hasLoadedLearningData) {
            val lessons = planModeLessons.value?.dailyData
            // A missing value or missing dailyData counts as empty.
            lessons?.isEmpty() ?: true
        } else {
            false
        }
    }
}
