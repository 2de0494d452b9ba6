/*
 * Saves a glossary practice's performance events locally before showing the performance, and runs
 * three optional uploads whose results are zipped into one set of flags for the view. Each upload
 * helper returns Single.just(true) when its step is skipped, so a skipped step counts as uploaded.
 * GlossaryUploadCombiner turns the three Booleans into an UploadResultWrapper, and the view
 * receives these as three separate flags. Both flows observe on the default scheduler through a
 * ProgressObserver and register their disposables with addDisposable.
 */
package com.liulishuo.overlord.corecourse.presenter

import android.content.Context
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import com.liulishuo.lingodarwin.center.modal.ProgressObserver
import com.liulishuo.overlord.corecourse.contract.PerformanceContract.GlossaryPracticePresenterContract
import com.liulishuo.overlord.corecourse.contract.PerformanceContract.GlossaryPracticeView
import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.model.glossary.PerformanceEventsModel
import com.liulishuo.overlord.corecourse.vpmodel.GlossaryPracticeActivityModel
import io.reactivex.Single

class GlossaryPracticePresenter(view: GlossaryPracticeView, val model: GlossaryPracticeActivityModel) : BasePresenter<GlossaryPracticeView>(view), GlossaryPracticePresenterContract {

    /**
     * The view's flags are set only when all three sources succeed. For example, with
     * skipHistoryUpload true, a new-events upload returning false and a definition upload
     * returning true, the view gets setPerformanceFlags(true, false, true). If any source fails,
     * onError runs and the flags are not set.
     */
    override fun loadPerformance(context: Context, skipHistoryUpload: Boolean, skipNewUpload: Boolean, skipDefinitionUpload: Boolean) {

        // Building these Singles calls the view getters right away, so the title, subtitle and
        // events are read here, before the zip subscribes.
        val uploadHistoryEvents = uploadHistoryEvents(skipHistoryUpload)
        val uploadNewEvents = uploadNewEvents(skipNewUpload)
        val uploadDefinition = uploadDefinition(skipDefinitionUpload)


        addDisposable(
                Single.zip(
                        uploadHistoryEvents,
                        uploadNewEvents,
                        uploadDefinition,
                        GlossaryUploadCombiner
                ).observeOn(SchedulerProvider.getDefaultScheduler())
                        .subscribeWith(object : ProgressObserver<UploadResultWrapper>(context, false) {
                            override fun onSuccess(result: UploadResultWrapper) {
                                super.onSuccess(result)
                                view.setPerformanceFlags(result.historyEventsUploaded, result.newEventsUploaded, result.definitionUploaded)
                            }

                            // Errors are only logged and reported; the view is not told, so any
                            // earlier flags stay as they were.
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                CoreCourseLogger.logException(GlossaryPracticePresenter::class.java, e, "cc[onError]")
                                if (e is RuntimeException) {
                                    CrashReporter2.reportCaught(e)
                                }
                            }
                        }))
    }

    /**
     * When the step is not skipped, the view's subtitle is passed first and its title second,
     * matching the model method's parameter order.
     */
    fun uploadDefinition(skipDefinitionUpload: Boolean): Single<Boolean> {
        return when (skipDefinitionUpload) {
            true -> {
                Single.just(true)
            }
            false -> {
                model
                        .getUploadDefinition(view.getPerformanceSubtitle(), view.getPerformanceTitle())
            }
        }
    }

    /**
     * Reads the events from the view at call time and hands them to the model unchanged.
     */
    fun uploadNewEvents(skipNewUpload: Boolean): Single<Boolean> {
        return when (skipNewUpload) {
            true -> {
                Single.just(true)
            }
            false -> {
                model
                        .getUploadNewGlossaryEvents(view.getPerformanceEvents())
            }
        }
    }

    /**
     * Unlike the other two steps, this one takes no data from the view, only the skip flag.
     */
    fun uploadHistoryEvents(skipHistoryUpload: Boolean): Single<Boolean> {
        return when (skipHistoryUpload) {
            true -> {
                Single.just(true)
            }
            false -> {
                model.getUploadHistoryGlossaryEvents()
            }
        }
    }

    /**
     * When the view has events, they are saved on the computation scheduler and the performance is
     * shown afterwards on the default scheduler. When it has none, the performance is shown at
     * once without a save.
     */
    override fun onPerformanceOpen(context: Context) {
        val events = view.getPerformanceEvents()

        if (events != null) {
            addDisposable(Single.just(events)
                    .map(object : io.reactivex.functions.Function<PerformanceEventsModel, Boolean> {

                        override fun apply(t: PerformanceEventsModel): Boolean {
                            // A save failure is only logged, and the mapper still returns true, so
                            // the performance is still shown after a failed save.
                            try {
                                model.saveGlossaryEvents(t)
                            } catch (e: Exception) {
                                CoreCourseLogger.logException(GlossaryPracticePresenter::class.java, e, "savePerformanceEvents")
                            }
                            return true
                        }

                    })
                    .subscribeOn(SchedulerProvider.getComputationScheduler())
                    .observeOn(SchedulerProvider.getDefaultScheduler())
                    .subscribeWith(object : ProgressObserver<Boolean>(context, false) {
                        override fun onSuccess(saved: Boolean) {
                            super.onSuccess(saved)
                            view.showPerformance()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            CoreCourseLogger.logException(GlossaryPracticePresenter::class.java, e, "cc[onError]")
                            if (e is RuntimeException) {
                                CrashReporter2.reportCaught(e)
                            }
                        }
                    }))
        } else {
            view.showPerformance()
        }
    }


    /**
     * The false defaults are never used here, because the combiner always passes all three values.
     */
    private data class UploadResultWrapper(val historyEventsUploaded: Boolean = false, val newEventsUploaded: Boolean = false, val definitionUploaded: Boolean = false)

    /**
     * A stateless singleton, so the same instance serves every zip.
     */
    private object GlossaryUploadCombiner
        : io.reactivex.functions.Function3<Boolean, Boolean, Boolean, UploadResultWrapper> {

        override fun apply(uploadedHistoryEvents: Boolean, uploadedNewEvents: Boolean, uploadedDefinition: Boolean): UploadResultWrapper {
            return UploadResultWrapper(uploadedHistoryEvents, uploadedNewEvents, uploadedDefinition)
        }
    }
}
