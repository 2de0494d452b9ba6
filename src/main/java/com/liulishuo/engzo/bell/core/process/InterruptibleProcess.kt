/*
 * Defers RxJava Completable work while the process is paused and replays it on resume. Each
 * subscription goes through dispatchRequest. When not paused, it subscribes at once, observes on
 * the interruptible scheduler and records the Disposable in disposables; when paused, it stores
 * the request in pendingRequests. The scheduler also runs runnables inline when not paused and
 * queues them otherwise. onResume runs the queued runnables before replaying the stored requests;
 * onStart renews a disposed container, and onFinish disposes it and drops the stored requests.
 */
package com.liulishuo.engzo.bell.core.process

import androidx.annotation.CallSuper
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.business.exception.InterruptibleBlockExecutionException
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.TimeUnit

abstract class InterruptibleProcess : BaseProcess() {

    /**
     * Replaced by onStart once disposed, so a restarted process has somewhere to collect new
     * subscriptions; subclasses can read it but not reassign it.
     */
    protected var disposables = CompositeDisposable()
        private set

    /**
     * Requests made while paused, in arrival order; onResume replays and clears them, and onFinish
     * drops them.
     */
    private val pendingRequests = mutableListOf<SubscriptionRequest>()

    /**
     * Created on first use, then shared by every subscription and worker of this process.
     */
    val interruptibleScheduler: Scheduler by lazy {
        InterruptibleScheduler()
    }

    /** [interruptibleScheduler], as the processes name it. */
    val scheduler: Scheduler
        get() = interruptibleScheduler

    /**
     * The overloads differ only in which callback they store in the SubscriptionRequest, and
     * dispatchRequest picks the subscribe form from those fields.
     */
    fun Completable.subscribeInterruptible(observer: CompletableObserver) {
        val request = SubscriptionRequest(
            this,
            observer = observer
        )
        dispatchRequest(request)
    }

    fun Completable.subscribeInterruptible(
        onComplete: Action
    ) {
        val request = SubscriptionRequest(
            this,
            onComplete = onComplete
        )
        dispatchRequest(request)
    }

    fun Completable.subscribeInterruptible() {
        val request = SubscriptionRequest(
            this
        )
        dispatchRequest(request)
    }

    /** [subscribeInterruptible] with an action run on completion, as most processes call it. */
    fun Completable.subscribeInterruptibleOnComplete(onComplete: () -> Unit) {
        subscribeInterruptible(Action { onComplete() })
    }

    /** [subscribeInterruptible] that ends quietly on an error instead of passing it on. */
    fun Completable.subscribeInterruptibleQuietly() {
        // Errors become completion, so the argument-less subscribe never receives one.
        onErrorComplete().subscribeInterruptible()
    }

    @JvmName("subscribeInterruptibleQuietlyOf")
    fun subscribeInterruptibleQuietly(completable: Completable) {
        completable.subscribeInterruptibleQuietly()
    }

    fun subscribeInterruptibleOnComplete(completable: Completable, onComplete: Action) {
        completable.subscribeInterruptible(onComplete)
    }

    /** [subscribeInterruptibleOnComplete], as the activity processes call it. */
    @JvmName("subscribeInterruptibleThen")
    fun subscribeInterruptible(completable: Completable, onComplete: Action) {
        completable.subscribeInterruptible(onComplete)
    }

    private fun dispatchRequest(request: SubscriptionRequest) {
        // The check happens at dispatch time, so a request made while paused is not subscribed
        // until onResume.
        if (paused.not()) {
            // doOnSubscribe registers the subscription's Disposable, so onFinish can cancel work
            // still in flight.
            val disposable = request.completable
                .observeOn(interruptibleScheduler)
                .doOnSubscribe { disposables.add(it) }

            when {
                // An observer takes precedence over callbacks; with neither, the bare subscribe()
                // leaves errors to RxJava's global error handler.
                request.observer != null -> disposable.subscribe(request.observer)
                request.onComplete != null -> if (request.onError != null) {
                    disposable.subscribe(
                        request.onComplete,
                        request.onError
                    )
                } else {
                    disposable.subscribe(request.onComplete)
                }
                else -> disposable.subscribe()
            }
        } else {
            pendingRequests.add(request)
        }
    }

    @CallSuper
    override fun onResume() {
        (interruptibleScheduler as InterruptibleScheduler).drainPending()
        pendingRequests.forEach { request ->
            dispatchRequest(request)
        }
        // Cleared once after the loop, because forEach iterates this same list.
        pendingRequests.clear()
    }

    @CallSuper
    override fun onStart() {
        // A disposed CompositeDisposable, as left by onFinish, disposes anything added to it, so a
        // fresh one is needed before new work.
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
        }
    }

    @CallSuper
    override fun onPause() {
    }

    @CallSuper
    override fun onFinish() {
        disposables.dispose()
        pendingRequests.clear()
    }

    /**
     * Returns false and disposes the argument if the container is already disposed.
     */
    protected fun addDisposable(disposable: Disposable): Boolean {
        return disposables.add(disposable)
    }

    fun startInterruptibly() {
        // Routing the finish through the interruptible path means a paused process posts its
        // finish event only after resume.
        Completable.complete().subscribeInterruptible(Action {
            postFinishEvent()
        })
    }

    /**
     * Keeps the Completable together with whichever callbacks its overload set, so it can be
     * dispatched later unchanged.
     */
    private class SubscriptionRequest(
        val completable: Completable,
        val observer: CompletableObserver? = null,
        val onComplete: Action? = null,
        val onError: Consumer<in Throwable>? = null
    )

    // Runs work immediately while the process is active; queues it while paused until onResume.
    private inner class InterruptibleScheduler : Scheduler() {

        private val tag = "InterruptibleScheduler"
        /**
         * FIFO, so drainPending runs runnables in the order they were queued.
         */
        private val pendingRunnables: Queue<Runnable> = LinkedList<Runnable>()

        override fun scheduleDirect(
            run: Runnable,
            delay: Long,
            unit: TimeUnit
        ): Disposable {
            // The delay is only logged; for example, a 500 ms request runs now if the process is
            // not paused.
            if (delay > 0) {
                BellLogger.warn(tag, "delay is unsupported for now, just run it immediately")
            }
            return scheduleDirect(run)
        }

        override fun scheduleDirect(run: Runnable): Disposable {
            // The runnable runs inline on the calling thread, so the returned Disposable is
            // already disposed. While paused, disposing the returned handle removes the runnable
            // from the queue.
            return if (!paused) {
                run.run()
                Disposables.disposed()
            } else {
                pendingRunnables.add(run)
                Disposables.fromRunnable {
                    pendingRunnables.remove(run)
                }
            }
        }

        override fun createWorker(): Scheduler.Worker {
            return InterruptibleWorker()
        }

        fun drainPending() {
            // A failing runnable is logged and reported, but the loop goes on with the rest of the
            // queue.
            while (pendingRunnables.isNotEmpty()) {
                try {
                    pendingRunnables.poll().run()
                } catch (e: Exception) {
                    BellLogger.error(tag, e, "Error while executing pending runnables")
                    CrashReporter2.reportCaught(InterruptibleBlockExecutionException(e))
                }
            }
        }

        /**
         * dispose only sets a flag; schedule checks it up front, and GuardedRunnable checks it
         * again when a delayed run executes.
         */
        private inner class InterruptibleWorker : Scheduler.Worker() {

            @Volatile
            private var disposed = false

            override fun isDisposed(): Boolean {
                return disposed
            }

            override fun dispose() {
                disposed = true
            }

            override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable {
                return if (isDisposed) {
                    Disposables.disposed()
                } else {
                    // Only delayed runs are wrapped so they recheck disposed when they run.
                    val newRunnable = if (delay > 0) {
                        GuardedRunnable(run)
                    } else {
                        run
                    }
                    scheduleDirect(newRunnable, delay, unit)
                }
            }

            private inner class GuardedRunnable(private val runnable: Runnable) : Runnable {
                override fun run() {
                    if (disposed.not()) {
                        runnable.run()
                    } else {
                        BellLogger.warn(tag, "worker has already been disposed, ignore it")
                    }
                }
            }
        }
    }
}
