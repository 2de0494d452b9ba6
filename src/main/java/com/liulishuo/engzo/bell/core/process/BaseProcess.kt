/*
 * Runs one process's lifecycle from events on a shared TaskManager. attach registers a single
 * PriorityCallbackTask for the start, finish, pause, resume and subclass-chosen event IDs, and
 * callback routes each delivered Task to start2, finish, pause2, resume or onEvent. Start and
 * finish set the started/finished flags and manage the Job that backs this coroutine scope. Pause
 * requests are counted, so only the last matching resume resumes. Pool operations are skipped
 * until attach sets a pool.
 */
package com.liulishuo.engzo.bell.core.process

import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.core.event.FinishEvent
import com.liulishuo.engzo.bell.core.event.PauseEvent
import com.liulishuo.engzo.bell.core.event.ProcessEvent
import com.liulishuo.engzo.bell.core.event.ResumeEvent
import com.liulishuo.engzo.bell.core.event.StartEvent
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.task.TaskManager
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class BaseProcess : ProcessItem, PriorityCallbackTask.TaskCallback,
    CoroutineScope {
    /**
     * Lazy so id is read on first use rather than during construction; an id of "intro" gives
     * "intro-start" and "intro-finish".
     */
    internal val startEventId: String by lazy { "${id}-start" }
    internal val finishEventId: String by lazy { "${id}-finish" }
    @Volatile
    var finished = false
        private set
    @Volatile
    var paused = false
        private set
    @Volatile
    private var started = false
    private lateinit var eventPool: TaskManager
    private val registeredEventIds = ArrayList<String>()
    private lateinit var eventCustomListener: PriorityCallbackTask
    // Number of pause requests not yet matched by a resume
    private var pauseCount = 0
    /**
     * Cancelled by finish and replaced in start2, so a restarted process gets a fresh scope
     * instead of a cancelled one.
     */
    private var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = job

    // Runs the block only once an event pool has been attached
    private fun withEventPool(block: TaskManager.() -> Unit) {
        // Guards every pool call, so calls made before attach skip the pool rather than throwing
        // on the uninitialized lateinit.
        if (this::eventPool.isInitialized) {
            eventPool.apply(block)
        }
    }

    /**
     * Each call increments the count and calls onPause even when already paused, so two pause2
     * calls need two resume calls.
     */
    fun pause2() {
        synchronized(this) {
            paused = true
            pauseCount++
        }
        BellLogger.i(toString(), "will pause")
        onPause()
    }

    fun resume() {
        synchronized(this) {
            // With two pending pauses, the first resume leaves the count at 1 and stays paused;
            // the second reaches 0 and resumes. An unmatched resume goes to -1, is reset to 0 and
            // still calls onResume.
            pauseCount--
            if (pauseCount > 0) {
                return
            }
            pauseCount = 0
            paused = false
        }
        BellLogger.i(toString(), "will resume")
        onResume()
    }

    fun createStartEvent(): Task {
        return StartEvent(startEventId)
    }

    fun createFinishEvent(): Task {
        return FinishEvent(finishEventId)
    }

    fun isRunning(): Boolean {
        // started is never cleared, so after finish this stays false until start2 runs again.
        return started && !finished
    }

    fun postFinishEvent() {
        postEvent(createFinishEvent())
    }

    private fun addPauseResumeListeners() {
        withEventPool {
            addTask("event.bell.pause", eventCustomListener)
            addTask("event.bell.resume", eventCustomListener)
        }
    }

    private fun removePauseResumeListeners() {
        withEventPool {
            addTaskFirst("event.bell.pause", eventCustomListener)
            addTaskFirst("event.bell.resume", eventCustomListener)
        }
    }

    open fun attach(eventPool: TaskManager) {
        // Runs first so IDs the subclass adds here are registered by the loop below, along with
        // IDs from earlier listenEvent calls.
        onRegisterEvents(registeredEventIds)
        this.eventPool = eventPool
        this.eventCustomListener = PriorityCallbackTask(this)
        withEventPool {
            addTask(startEventId, eventCustomListener)
            addTask(finishEventId, eventCustomListener)
        }
        // When pause events are enabled, start2 adds these listeners instead.
        if (!getPauseEventEnabled()) {
            addPauseResumeListeners()
        }
        withEventPool {
            registeredEventIds.forEach {
                addTask(it, eventCustomListener)
            }
        }
    }

    fun listenEvent(eventId: String) {
        // Duplicate IDs are ignored; before attach the ID is only recorded, and attach registers
        // it later.
        if (!registeredEventIds.contains(eventId)) {
            registeredEventIds.add(eventId)
            withEventPool {
                addTask(eventId, eventCustomListener)
            }
        }
    }

    fun unlistenEvent(eventId: String) {
        if (registeredEventIds.contains(eventId)) {
            registeredEventIds.remove(eventId)
            withEventPool {
                addTaskFirst(eventId, eventCustomListener)
            }
        }
    }

    open fun detach() {
        withEventPool {
            addTaskFirst(startEventId, eventCustomListener)
            addTaskFirst(finishEventId, eventCustomListener)
        }
        removePauseResumeListeners()
        withEventPool {
            registeredEventIds.forEach {
                addTaskFirst(it, eventCustomListener)
            }
        }
    }

    open fun onEvent(event: Task) {

    }

    fun postEvent(event: Task) {
        withEventPool {
            schedule(event, Looper.getMainLooper())
        }
    }

    override fun callback(event: Task?): Boolean {
        // Null events are ignored, and the result is false whichever branch ran.
        when (event) {
            is ProcessEvent -> dispatchStateEvent(event)
            is PauseEvent -> pause2()
            is ResumeEvent -> resume()
            else -> if (event != null) onEvent(event)
        }
        return false
    }

    private fun dispatchStateEvent(event: ProcessEvent) {
        when (event) {
            is StartEvent -> start2()
            is FinishEvent -> finish()
            else -> {
            }
        }
    }

    fun start2() {
        synchronized(this) {
            started = true
            finished = false
            if (getPauseEventEnabled()) {
                addPauseResumeListeners()
            }
            if (job.isCancelled) {
                job = Job()
            }
            BellLogger.i(toString(), "will start")
            // onStart runs under the lock, so finish, pause2 and resume on other threads wait
            // until it returns.
            onStart()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract fun onStart()

    fun finish() {
        synchronized(this) {
            finished = true
            removePauseResumeListeners()
            // Cancels coroutines launched in this scope, since coroutineContext is this Job.
            job.cancel()
            BellLogger.i(toString(), "will finish")
            onFinish()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract fun onFinish()

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract fun onResume()

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    abstract fun onPause()

    override fun toString(): String {
        return "Process(id='$id')"
    }

    open fun onRegisterEvents(
        additionEventId: ArrayList<String>
    ) {

    }

    /**
     * Open so subclasses can choose when pause/resume listeners are added; the backing field here
     * is always true.
     */
    open fun getPauseEventEnabled() = pauseEventEnabled

    private var pauseEventEnabled = true
}
