/*
 * Exposes the core-course feature to the plugin host. getCourseApi hands out a CourseApiImpl, and
 * initDownloader initialises FileDownloader with the given context. CourseApiImpl gives the host a
 * new HomeCCTabFragment as its navigator. Its course calls go to CoreCourseProvider: observeReady
 * maps a fetched course to its isOlExhibition flag, onPageShown fetches a course only to log a
 * preload, and onPageHidden asks the provider to clear its course model.
 */
package com.liulishuo.overlord.corecourse

import android.content.Context
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.modal.ErrorObserver
import com.liulishuo.overlord.corecourse.api.CCCourseHost
import com.liulishuo.overlord.corecourse.api.CCCourseModel
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.CoreCourseProvider
import com.liulishuo.overlord.corecourse.migrate.cctab.HomeCCTabFragment
import com.liulishuo.plugin.Plugin
import io.reactivex.functions.Function
import io.reactivex.Single

class CoreCoursePlugin : Plugin {
    /**
     * The host is returned as Any, so callers must cast it to CCCourseHost, and each call builds a
     * new CourseApiImpl.
     */
    override fun getCourseApi(): Any {
        return createCourseApi()
    }

    override fun initDownloader(context: Context) {
        FileDownloader.init(context)
    }

    fun createCourseApi(): CCCourseHost {
        return CourseApiImpl()
    }

    class CourseApiImpl : CCCourseHost {

        override fun getNavigator(): BaseFragment {
            return HomeCCTabFragment()
        }

        /**
         * Emits the fetched model's isOlExhibition flag, and a fetch error passes through map as
         * the Single's error.
         */
        override fun observeReady(): Single<Boolean> {
            return CoreCourseProvider.fetchCcCourse(true)
                    .map(OlExhibitionPredicate)
        }

        override fun onPageShown() {
            // The observer gets false as showError, and its success path only writes a log line.
            CoreCourseProvider.fetchCcCourse().subscribe(PreloadCCMineObserver(false))
        }

        override fun onPageHidden() {
            CoreCourseProvider.clearCcCourseModel()
        }

        override fun showStudyMilestone(model: CCCourseModel.StudyMilestoneModel?, activity: BaseActivity) {
            CCCacheHelper().switchCourse(model, activity)
        }

        /**
         * Stateless singleton mapper used by observeReady, so no lambda is allocated per call.
         */
        private object OlExhibitionPredicate : Function<CCCourseModel, Boolean> {
            override fun apply(model: CCCourseModel): Boolean {
                return model.isOlExhibition
            }
        }

        class PreloadCCMineObserver(showError: Boolean) : ErrorObserver<CCCourseModel>(showError) {

            override fun onSuccess(courseModel: CCCourseModel) {
                logPreload(courseModel)
            }

            fun logPreload(courseModel: CCCourseModel) {
                CoreCourseLogger.logInfo("CCMine", "preload ccmine")
            }
        }
    }
}
