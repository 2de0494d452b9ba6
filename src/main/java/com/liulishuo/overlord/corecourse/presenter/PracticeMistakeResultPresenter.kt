/*
 * Uploads a practice's CCEvents as a Flowable and records each kind of emitted item in one
 * UploadState. On completion the view receives the performance response; on error the message
 * depends on whether an event-upload response had already arrived. Receiving an HTTP Response
 * starts clearing real-time events on the computation scheduler, using the three stateless private
 * objects as action and callbacks. saveCCEvents serializes the events for a local backup under
 * their lesson id, then shows the upload-failed view.
 */
package com.liulishuo.overlord.corecourse.presenter

import android.content.Context
import com.liulishuo.lingodarwin.center.modal.SingleProgressTransformer
import com.liulishuo.lingodarwin.center.util.SerializeUtil
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.api.MistakeCollectionPerformanceResponds
import com.liulishuo.overlord.corecourse.contract.PracticeMistakeResultContract.PracticeMistakeResultPresenterContract
import com.liulishuo.overlord.corecourse.contract.PracticeMistakeResultContract.PracticeMistakeResultView
import com.liulishuo.overlord.corecourse.eventcache.RealTimeEventStore
import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.SchedulerProvider
import com.liulishuo.overlord.corecourse.model.CCEvents
import com.liulishuo.overlord.corecourse.model.CCUploadDataRes
import com.liulishuo.overlord.corecourse.util.ErrorHandlingSubscriber
import com.liulishuo.overlord.corecourse.vpmodel.PracticeMistakeResultActivityModel
import com.liulishuo.overlord.corecourse.vpmodel.UploadState
import io.reactivex.Completable
import io.reactivex.FlowableSubscriber
import io.reactivex.SingleOnSubscribe
import io.reactivex.SingleEmitter
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.Serializable
import org.reactivestreams.Subscription
import retrofit2.Response

class PracticeMistakeResultPresenter(
    private val view: PracticeMistakeResultView,
    val model: PracticeMistakeResultActivityModel
) : BasePresenter<PracticeMistakeResultView>(view), PracticeMistakeResultPresenterContract {

    override fun uploadCCEvents(ccEvents: CCEvents) {
        // The state is created per call, so separate uploads never share results.
        val uploadState = UploadState()
        model
                .getUploadCCEvents(ccEvents)
                .observeOn(SchedulerProvider.getDefaultScheduler(), true)
                .subscribe(object : FlowableSubscriber<Any> {
                    override fun onSubscribe(s: Subscription) {
                        CoreCourseLogger.logInfo(TAG, "uploadCCEvents onSubscribe")
                        view.showUploadProgress()
                        // Only five items are requested, and no further request is made, so at
                        // most five items reach onNext.
                        s.request(5L)
                    }

                    override fun onNext(item: Any) {
                        // Items are sorted by runtime type; any type not listed is ignored.
                        when (item) {
                            is CCUploadDataRes -> {
                                uploadState.setUploadDataRes(item)
                                CoreCourseLogger.logInfo(TAG, "uploadCCEvents#CCUploadDataRes")
                            }
                            is MistakeCollectionPerformanceResponds -> {
                                uploadState.performanceResponds = item
                                CoreCourseLogger.logInfo(TAG, "uploadCCEvents#MistakeCollectionPerformanceResponds")
                            }
                            is Boolean -> {
                                uploadState.uploadEnabled = item
                                CoreCourseLogger.logInfo(TAG, "uploadCCEvents#reUploadSuccessfully: ${uploadState.uploadEnabled}")
                            }
                            is Response<*> -> {
                                uploadState.response = item
                                // Clearing runs as a separate Completable tracked by
                                // addDisposable, so its outcome is only logged and does not affect
                                // this subscriber.
                                removeRealTimeEvents()
                                CoreCourseLogger.logInfo(TAG, "uploadCCEvents#response : ${uploadState.response?.toString()}")
                            }

                            else -> {
                            }
                        }
                    }

                    override fun onError(t: Throwable?) {
                        // An event upload response already received means the event upload got
                        // through and the performance upload failed; otherwise the event upload
                        // itself failed.
                        if (uploadState.uploadDataRes != null) {
                            CoreCourseLogger.logInfo(TAG, "mistake collection performance upload fail : ${t?.message}")
                            view.showUploadError(CourseResources.StringRes2.cc_upload_performance_data_failed)
                        } else {
                            CoreCourseLogger.logInfo(TAG, "study event upload fail : ${t?.message}")
                            view.showUploadError(CourseResources.StringRes2.cc_upload_lesson_failed_dialog_title)
                        }
                    }

                    override fun onComplete() {
                        CoreCourseLogger.logInfo(TAG, "uploadCCEvents all success")
                        // Completion needs a MistakeCollectionPerformanceResponds to have been
                        // emitted earlier; otherwise the !! throws a NullPointerException.
                        view.onUploadCCEventsSuccess(uploadState.performanceResponds!!)
                    }
                })
    }

    /**
     * Runs the clearing action on the computation scheduler and only logs success or failure.
     */
    private fun removeRealTimeEvents() {
        addDisposable(Completable.fromAction(RemoveRealTimeEventsAction)
            .subscribeOn(SchedulerProvider.getComputationScheduler())
            .subscribe(LogCompletedAction, LogErrorConsumer))
    }

    override fun saveCCEvents(context: Context?, ccEvents: CCEvents) {
        addDisposable(
            Single.create(object : SingleOnSubscribe<Boolean> {
                override fun subscribe(emitter: SingleEmitter<Boolean>) {
                    try {
                        //序列化要上传的评测数据，本地备份
                        val uploadEvents = SerializeUtil.serializeToString(ccEvents as Serializable)
                        // A null lessonId falls back to the empty string, so the backup is still
                        // saved.
                        val lessonId = ccEvents.lessonId ?: ""
                        model.saveCCEvents(lessonId, uploadEvents)
                        emitter.onSuccess(true)
                    } catch (e: Exception) {
                        CoreCourseLogger.logException(TAG, e, "saveCCEvents")
                        // Every failure becomes a false success value, so this Single never
                        // signals an error from the save itself.
                        emitter.onSuccess(false)
                    }
                }

            })
                .subscribeOn(SchedulerProvider.getComputationScheduler())
                .observeOn(SchedulerProvider.getDefaultScheduler())
                .compose(SingleProgressTransformer<Boolean>(context))
                .subscribeWith(object : ErrorHandlingSubscriber<Boolean>() {
                    override fun onSuccess(saveResult: Boolean) {
                        CoreCourseLogger.logInfo(TAG, "saveCCEvents result:%s", saveResult)
                        // The upload-failed view is shown whether saveResult is true or false; the
                        // result is only logged.
                        view.showUploadFailedView()
                    }
                })
        )
    }

    /**
     * A stateless singleton that clears the real-time event store when run.
     */
    private object RemoveRealTimeEventsAction: Action {
        override fun run() {
            val realTimeEventStore = RealTimeEventStore
            realTimeEventStore.clearRealTimeEvents()
        }
    }

    private object LogCompletedAction: Action {
        override fun run() {
            CoreCourseLogger.logWarn(TAG, "remove real time events from db successfully")
        }
    }

    /**
     * Logs the exception from a failed clear, together with TAG.
     */
    private object LogErrorConsumer: Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            CoreCourseLogger.logException(TAG, t, "remove real time events from db failed")
        }
    }

    companion object {
        private const val TAG = "PracticeMistakeResultActivityPresenter"
    }
}
