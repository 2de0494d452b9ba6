/*
 * Keeps an ordered list of entries, each with a block to run, and moves a cursor through it.
 * addStep and addCheckpoint append entries in call order. Checkpoints also go into a second list,
 * so goToLastCheckpoint can find the newest one. Moves go through goTo, which sets currentIndex to
 * the entry's position and runs its block. As a lifecycle observer of its owner, it empties its
 * lists when the owner is destroyed.
 */
package com.liulishuo.overlord.live.timemachine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.liulishuo.overlord.live.timemachine.TimeMachineStatus.CheckpointStatus
import com.liulishuo.overlord.live.timemachine.TimeMachineStatus.StepStatus

/**
 * @Type: TimeMachine
 * @Desc: 时间机器
 *
 * There is a [statuses] list, you can add step or checkpoint to list.
 * you can go back or forward step by step.
 * addCheckpoint, if you call [goToLastCheckpoint] , the time machine would move to the last checkpoint.
 */
class TimeMachine(
    lifecycleOwner: LifecycleOwner
) : LifecycleObserver {

    private val statuses: MutableList<TimeMachineStatus> = mutableListOf()
    private val checkpoints = mutableListOf<CheckpointStatus>()
    /**
     * Index into statuses of the entry run last; goBack and goForward step from it.
     */
    private var currentIndex = 0
    private var listeners = mutableListOf<() -> Unit>()

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    fun addStep(
        statusMsg: String,
        startBlock: () -> Unit
    ): TimeMachine {
        statuses.add(StepStatus(statusMsg, startBlock))
        return this
    }

    fun addCheckpoint(statusMsg: String, startBlock: () -> Unit): TimeMachine {
        val checkpointStatus = CheckpointStatus(statusMsg, startBlock)
        statuses.add(checkpointStatus)

        checkpoints.add(checkpointStatus)

        return this
    }

    fun clear(): TimeMachine {
        statuses.clear()
        checkpoints.clear()
        currentIndex = 0

        return this
    }

    /**
     * Runs the first entry; with no entries it does nothing.
     */
    fun start() {
        statuses.firstOrNull()?.let { goTo(it) }
    }

    fun goToLast() {
        if (statuses.isEmpty()) {
            return
        }
        goTo(statuses.last())
    }

    fun goBack() {
        // At index 0 there is nothing earlier, so the call does nothing.
        if (currentIndex > 0) {
            --currentIndex
            statuses.getOrNull(currentIndex)?.let { goTo(it) }
        }
    }

    fun goForward() {
        // On the last entry, or with an empty list (size - 1 is -1), the call does nothing.
        if (currentIndex >= (statuses.size - 1)) {
            return
        } else {
            ++currentIndex
            statuses.getOrNull(currentIndex)?.let { goTo(it) }
        }

    }

    fun goToLastCheckpoint() {
        if (checkpoints.isEmpty()) {
            return
        }
        goTo(checkpoints.last())
    }

    private fun goTo(status: TimeMachineStatus) {
        listeners.forEach { it() }
        if (status is StepStatus || status is CheckpointStatus) {
            // The index is taken from the list, so jumps such as goToLast or goToLastCheckpoint
            // leave the cursor on the entry they ran, and later goBack and goForward step from
            // there.
            currentIndex = statuses.indexOf(status)
            status.startBlock()
        }
    }

    /**
     * Clearing on destroy means this object no longer holds the blocks or anything they capture.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        statuses.clear()
        checkpoints.clear()
        listeners.clear()
    }
}
