package com.liulishuo.overlord.live.timemachine

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The record dialogs' timeline: record button, recording, result as checkpoint; re-record goes
 * back, a re-shown dialog returns to the checkpoint, a destroyed owner drops the steps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeMachineTest {

    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun stepsRunInOrderAndTheCheckpointIsWhereItReturns() {
        val owner = Owner()
        val ran = mutableListOf<String>()
        val machine = TimeMachine(owner)
            .addStep("ready") { ran += "ready" }
            .addStep("recording") { ran += "recording" }
            .addCheckpoint("result") { ran += "result" }

        machine.start()
        machine.goForward()
        machine.goForward()
        machine.goForward() // past the last entry: nothing
        machine.goBack()
        machine.goToLastCheckpoint()
        assertEquals(listOf("ready", "recording", "result", "recording", "result"), ran)

        // cleared and rebuilt for a new question: starts from its own first step
        machine.clear().addStep("again") { ran += "again" }.start()
        assertEquals("again", ran.last())

        owner.registry.currentState = Lifecycle.State.DESTROYED
        ran.clear()
        machine.start()
        machine.goToLastCheckpoint()
        assertEquals(emptyList<String>(), ran)
    }
}
