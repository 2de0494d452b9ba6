/*
 * Holds boot progress: a list of task references, the task currently running, a finished flag, and
 * a Kotlin callback that runCallback invokes.
 */
package com.liulishuo.optimizer.boot;

import java.util.List;

import kotlin.Unit;

public final class BootState {

    private kotlin.jvm.functions.Function0<Unit> callback;
    private TaskRef currentTask;
    private boolean finished;
    private java.util.List<TaskRef> tasks;

    public final TaskRef getCurrentTask() {
        return this.currentTask;
    }

    public final void runCallback() {
        this.callback.invoke();
    }

    /**
     * Returns the internal list itself, so changes made by callers affect this state.
     */
    public final List<TaskRef> getTasks() {
        return this.tasks;
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
