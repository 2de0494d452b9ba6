/*
 * Fetches the course for the plan passed in the arguments and caches it. It then hands the first
 * lesson to the host DownloadLessonActivity. The network call and caching run on the io scheduler,
 * and the result is handled on the main thread. The loading view shows loading while subscribed,
 * then content on success or an error state on failure. The Bundle passed on uses the same keys
 * that DownloadLessonFragment reads.
 */
package com.liulishuo.overlord.course.activity

import android.os.Bundle
import android.view.View
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.overlord.course.R
import com.liulishuo.overlord.course.api.CourseService
import com.liulishuo.overlord.course.cache.CourseRepository
import com.liulishuo.overlord.course.cache.UserActivityStore
import com.liulishuo.overlord.course.cache.UserCourseStore
import com.liulishuo.overlord.course.cache.UserUnitStore
import com.liulishuo.overlord.course.model.LessonModel
import com.liulishuo.overlord.course.model.PlanMeta
import io.reactivex.Single

class LessonPreloadFragment : BaseFragment(R.layout.course_fragment_lesson_preload) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a plan argument no request is made, and the loading view is left untouched.
        val plan = arguments?.getParcelable<PlanMeta>("extra.plan_meta")
        if (plan != null) {
            loadPlan(plan)
        }
    }

    private fun loadPlan(plan: PlanMeta) {
        DWApi.getOLService(CourseService::class.java)
            .getUserCourse(plan.getCourseId(), plan.getLessonId())
            .flatMap { planCourse ->
                val lesson = planCourse.course.units.firstOrNull()?.lessons?.firstOrNull()
                if (lesson != null) {
                    // cache the course data before opening the first lesson
                    UserActivityStore.saveAll(
                        planCourse.userActivityDialogs + planCourse.userActivityPracticeDialogs
                    )
                    CourseRepository.saveCourse(planCourse.course)
                    UserCourseStore.saveCourse(planCourse.userCourse)
                    planCourse.userCourse.units?.let {
                        for (unit in it) {
                            // Each unit gets its course id from the user course before the units
                            // are saved.
                            unit.courseId = planCourse.userCourse.courseId
                        }
                        UserUnitStore.saveAll(it)
                    }

                    // The lesson gets the course and unit ids from the course itself, because
                    // DownloadLessonFragment builds its paths from these ids.
                    lesson.courseId = planCourse.course.id
                    lesson.unitId = planCourse.course.units.first().id

                    Single.just(Pair(lesson, planCourse.course.studyUsersCount))
                } else {
                    Single.error<Pair<LessonModel, Int>>(RuntimeException("PlanMeta -> $plan not found"))
                }
            }
            .subscribeOn(DWSchedulers2.io())
            .observeOn(DWSchedulers2.main())
            .doOnSubscribe {
                view!!.findViewById<LoadingView>(R.id.loadingView).showLoading()
            }
            .doOnError {
                view!!.findViewById<LoadingView>(R.id.loadingView).showError()
            }
            .doOnSuccess {
                view!!.findViewById<LoadingView>(R.id.loadingView).showContent()
            }
            .subscribe({
                val args = Bundle().apply {
                    putParcelable("lesson", it.first)
                    putInt("extra.study_users_count", it.second)
                    putParcelable("extra.plan_meta", plan)
                }

                (requireActivity() as? DownloadLessonActivity)?.showLessonFragment(args)
            }, { AppLogger.error("RxExtensions", it, "Single2.onError") })
            .addToCompositeDisposable(this)
    }
}
