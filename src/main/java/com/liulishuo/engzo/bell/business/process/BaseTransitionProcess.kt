/*
 * Process that fetches a value before moving on. onFinish2 launches a coroutine that shows
 * loading, awaits the optional fetcher and stores the result for provide(). It then hides loading
 * and posts the finish event. A null fetcher yields a null value. On failure the exception handler
 * logs the error, hides loading and shows an error whose retry runs the same fetch again, so the
 * value stays unset until a fetch succeeds.
 */
package com.liulishuo.engzo.bell.business.process

import androidx.annotation.VisibleForTesting
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.process.segment.SegmentView
import io.reactivex.Completable
import io.reactivex.functions.Action
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

abstract class BaseTransitionProcess<T>(
    private val view: SegmentView,
    private val resultProvider: SuspendableFetcher<T>?
) : BaseProcess(), ValueProvider<T> {
    /**
     * Null until a fetch completes; later processes read it through provide().
     */
    private var value: T? = null

    open val logger: BaseLogger? = null

    protected fun setValue(value: T?) {
        this.value = value
    }

    override fun provide(): T? {
        return value
    }

    override fun onFinish2() {
        performFetchValue()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    fun performFetchValue() = launch(AppDispatchers.dispatchers + FetchValueExceptionHandler()) {
        subscribeInterruptibleOnComplete(Completable.complete(), Action { view.showLoading() })
        // Suspends until the fetch ends; if it throws, the lines below are skipped and
        // FetchValueExceptionHandler takes over.
        val v = resultProvider?.fetch()
        logger?.debug("fetch value success $v")
        setValue(v)
        // The finish event is posted only after the value is set, so a listener calling provide()
        // sees the fetched result.
        subscribeInterruptibleOnComplete(Completable.complete(), Action {
            view.hideLoading()
            postFinishEvent()
        })
    }

    // Logs a failed fetch and shows the error with a retry that fetches again.
    inner class FetchValueExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logger?.logThrowable(exception, "fetch value error")
            // Error UI runs in a new coroutine on the app dispatchers, because the failed one has
            // already ended.
            launch(AppDispatchers.dispatchers) {
                view.hideLoading()
                subscribeInterruptibleOnComplete(Completable.complete(), Action {
                    view.showError(exception) {
                        performFetchValue()
                    }
                })
            }
        }
    }
}
