/*
 * Loads a dubbing lesson and its parts for the current user from Room and publishes them through
 * LiveData. loadData queries on the io scheduler, delivers on the UI scheduler through
 * SingleProgressTransformer, and finishes the activity on any failure.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.mvvm.RxCompositeViewModel
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer
import com.liulishuo.lingodarwin.dubbingcourse.db.DubbingCourseDB
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.PluginManager
import io.reactivex.Single
import io.reactivex.functions.BiFunction

internal class CoursePartViewModel(app: Application) : RxCompositeViewModel(app) {
    internal var source: String? = null
    internal var partId: String? = null
    internal var practiceModel: DubbingCoursePracticeModel? = null

    internal var publishResultModel: DubbingWorkPublishResultModel? = null

    /**
     * Both values are set together on the UI scheduler, course first and then partList, and only
     * after both queries succeed.
     */
    internal val partList = MutableLiveData<List<CoursePartModel>>()
    internal val course = MutableLiveData<CourseModel>()

    /**
     * load data by Room
     */
    fun loadData(activity: Activity, lessonId: String) {
        // user.id scopes both queries, so only this user's course and parts are loaded.
        val loginApi = PluginManager.safeGet(LoginAndRegisterApi::class.java)
        val user = loginApi.getUser()
        // zip waits for both Singles, and if either one fails the whole result fails and the error
        // branch runs.
        val courseDisposable = Single.zip(
            DubbingCourseDB.getInstance().courseDao().getCourseSingle(
                lessonId, user.id
            ),
            DubbingCourseDB.getInstance().coursePartDao().getPartsSingle(
                lessonId, user.id
            ), BiFunction<CourseModel, List<CoursePartModel>, Pair<CourseModel, List<CoursePartModel>>> { course: CourseModel, partList: List<CoursePartModel> -> Pair(course, partList) }
        )
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.ui())
            .compose(SingleProgressTransformer<Pair<CourseModel, List<CoursePartModel>>>(activity))
            .subscribe({ pair: Pair<CourseModel, List<CoursePartModel>> ->
                course.value = pair.first
                partList.value = pair.second
            }, { error: Throwable ->
                activity.finish()
                // The activity is finished before logging, so a failed load closes the screen
                // rather than leaving it without data.
                DubbingLogger.info("UserWorkPreviewActivity", "loadData fail:$error")
            })
        // Keeps the subscription with this view model's other disposables so it is disposed along
        // with them.
        courseDisposable.addToCompositeDisposable(this)
    }
}
