/*
 * Plugin entry point for the course module. initialize sets an AsyncTaskRunner as the event
 * implementation, registers the dialog audio uploader and starts the dirty-body manager. getApi
 * and createApi hand out the CourseApi implementation. That implementation opens course screens
 * and launches the plan download screen. It also clears caches, either on the io scheduler or on
 * the calling thread, and forwards quiz-result actions to WebQuizResultActivity. When the activity
 * it is given is a different one, it only logs a warning. Five show* callbacks do nothing but log
 * their own name.
 */
package com.liulishuo.overlord.course

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.liulishuo.lingodarwin.center.constant.Source
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.dirtybody.DirtyBodyManager
import com.liulishuo.lingodarwin.center.task.AsyncTaskRunner
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.overlord.course.activity.DownloadLessonActivity
import com.liulishuo.overlord.course.activity.LessonListActivity
import com.liulishuo.overlord.course.activity.TELessonListActivity
import com.liulishuo.overlord.course.activity.WebQuizResultActivity
import com.liulishuo.overlord.course.api.CourseApi
import com.liulishuo.overlord.course.cache.CourseRepository
import com.liulishuo.overlord.course.cache.LessonCache
import com.liulishuo.overlord.course.cache.LessonRepository
import com.liulishuo.overlord.course.cache.UnitCache
import com.liulishuo.overlord.course.cache.UserActivityStore
import com.liulishuo.overlord.course.cache.UserCourseStore
import com.liulishuo.overlord.course.cache.UserDialogAudioStore
import com.liulishuo.overlord.course.cache.UserUnitStore
import com.liulishuo.overlord.course.event.EventImplHolder
import com.liulishuo.overlord.course.model.LessonTripleModel
import com.liulishuo.overlord.course.model.PlanMeta
import com.liulishuo.overlord.course.quiz2.DialogAudioUploader
import com.liulishuo.overlord.course.quiz2.QuizConfig
import com.liulishuo.overlord.course.quiz2.QuizDataStore
import com.liulishuo.plugin.Plugin
import io.reactivex.Completable
import java.util.concurrent.Callable

class CoursePlugin : Plugin {

    companion object {
        private var TAG: String = "CoursePlugin"

        @JvmStatic
        fun getTag(): String {
            return TAG
        }
    }

    /**
     * The context may be null and is not read here.
     */
    override fun initialize(context: Context?) {
        EventImplHolder.setImpl(AsyncTaskRunner())
        DialogAudioUploader.getInstance().register()
        DirtyBodyManager.getInstance().start()
    }

    override fun getApi(): Any {
        // Each call builds a new CourseApiImpl; the class holds no fields, so any instance behaves
        // the same as another.
        return createApi()
    }

    override fun createApi(): CourseApi =
        CourseApiImpl()

    private class CourseApiImpl : CourseApi {
        // Resets the stored etag of every course, then wipes all local course caches
        object ClearCacheTask : Callable<Any> {
            override fun call(): Any {
                // The etag keys come from the ids of the courses still in CourseRepository, so
                // this loop has to run before CourseRepository.clearAll(); after it, no course
                // would be left whose etag could be reset.
                CourseRepository.getAllCourses().forEach {
                    KeyValueStorage.putString(QuizConfig.getEtag(it.id), "")
                }
                // The uploader is stopped before its audio store is cleared, and registered again
                // once every store is empty.
                DialogAudioUploader.getInstance().stop()
                CourseRepository.clearAll()
                LessonRepository.clearAll()
                LessonCache.clear()
                UnitCache.clear()
                UserActivityStore.clear()
                UserCourseStore.clear()
                UserDialogAudioStore.clear()
                UserUnitStore.clear()
                DialogAudioUploader.getInstance().register()
                // Callable<Any> must return a value; Completable.fromCallable ignores it and only
                // signals completion.
                return Unit
            }
        }

        override fun clearCourseData(): Completable {
            // fromCallable defers the work, so nothing is cleared until the Completable is
            // subscribed. The task then runs on the io scheduler, and an exception from any step
            // ends it there and reaches the subscriber as onError.
            return Completable.fromCallable(ClearCacheTask).subscribeOn(SchedulerProvider.io())
        }

        // The callers' contexts are the screens they open the course from (BaseActivity).
        override fun openCourse(context: Context, courseId: String, lessonId: String?, source: String) {
            // The cast throws ClassCastException for any context that is not a BaseActivity.
            LessonListActivity.start(context as BaseActivity, courseId, lessonId, source)
        }

        // The course filter's other version (FilterCourseActivity) opens the chosen course through
        // this hook, with the arguments openCourse takes: course id, lesson id, page source.
        override fun trackEvent(baseActivity: BaseActivity, event: String, key: String?, value: String) {
            openCourse(baseActivity, event, key, value)
        }

        override fun openCoursePack(context: Context, packId: Long) {
            // Same cast as openCourse: the context must be a BaseActivity.
            TELessonListActivity.start(context as BaseActivity, packId)
        }

        override fun showPurchaseDialog(context: Context, planId: String, index: Int, lessons: List<Triple<String, String, Boolean>>) {
            // Each Triple becomes LessonTripleModel(first, second, third) in the same order. For
            // example, listOf(Triple("a", "b", true)) gives one model ("a", "b", true). Because
            // the intent then carries extra.plan_meta, DownloadLessonActivity shows its preload
            // fragment; the page source is always Other.
            DownloadLessonActivity.launchPlan(
                context,
                PlanMeta(
                    planId,
                    index,
                    lessons.map {
                        LessonTripleModel(it.first, it.second, it.third)
                    }
                ),
                Source.UmsPageSourceLesson.Other.sourceValue
            )
        }

        override fun clearCache() {
            // Only QuizDataStore is cleared, synchronously on the caller's thread; the
            // repositories and stores wiped by clearCourseData are left as they are.
            QuizDataStore.clear()
        }

        // Home calls it each time it is shown: the records kept while offline are sent.
        override fun refresh() {
            DirtyBodyManager.getInstance().triggerSync()
        }

        override fun getCourseTitle(baseActivity: BaseActivity, courseId: String, index: Int): String =
            CourseRepository.getCourseById(courseId)?.title.orEmpty()

        // No prefetch is done; the returned Completable completes at once on subscription.
        override fun prefetchCourse(): Completable = Completable.complete()

        override fun showLocked(baseActivity: BaseActivity) {
            // This and the other show* callbacks only write an info log line and change no screen.
            CourseLog.logInfo(getTag(), "showLocked")
        }

        override fun showRefresh(baseActivity: BaseActivity) {
            CourseLog.logInfo(getTag(), "showRefresh")
        }

        override fun showUnit(baseActivity: BaseActivity, id: Long) {
            CourseLog.logInfo(getTag(), "showUnit %d", id)
        }

        override fun showLoading(baseActivity: BaseActivity) {
            CourseLog.logInfo(getTag(), "showLoading")
        }

        override fun showPurchase(baseActivity: BaseActivity) {
            CourseLog.logInfo(getTag(), "showPurchase")
        }

        override fun confirmAction(baseActivity: BaseActivity, text: String, onConfirm: () -> Unit) {
            // OK runs onConfirm. Cancel has no listener, so it only dismisses the dialog and
            // onConfirm is never called.
            AlertDialog.Builder(baseActivity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }

        override fun showWordBrief(
            context: BaseActivity,
            word: String,
            cb: () -> Unit
        ) {
            // The smart cast reaches the result screen's own method. For any other activity only a
            // warning is logged and cb is never invoked.
            if (context is WebQuizResultActivity) {
                context.showWordBrief(word, cb)
            } else {
                CourseLog.logWarn(getTag(), "context is not WebQuizResultActivity")
            }
        }

        override fun reStudy(context: BaseActivity) {
            if (context is WebQuizResultActivity) {
                context.reStudy()
            } else {
                CourseLog.logWarn(getTag(), "context is not WebQuizResultActivity")
            }
        }

        override fun studyNext(context: BaseActivity) {
            if (context is WebQuizResultActivity) {
                context.studyNext()
            } else {
                CourseLog.logWarn(getTag(), "context is not WebQuizResultActivity")
            }
        }

        override fun backToDetail(context: BaseActivity) {
            if (context is WebQuizResultActivity) {
                context.backToDetail()
            } else {
                CourseLog.logWarn(getTag(), "context is not WebQuizResultActivity")
            }
        }

        override fun getLocalAudioPath(context: BaseActivity, sentenceID: String, index: Int): String? {
            // Callers get null for any activity other than WebQuizResultActivity, after the
            // warning is logged.
            if (context is WebQuizResultActivity) {
                return context.getAudioPath(sentenceID, index)
            } else {
                CourseLog.logWarn(getTag(), "context is not WebQuizResultActivity")
            }

            return null
        }

        override fun classicCourseShare(context: BaseActivity) {
            if (context is WebQuizResultActivity) {
                context.classicCourseShare()
            } else {
                CourseLog.logWarn(getTag(), "context is not WebQuizResultActivity")
            }
        }
    }
}
