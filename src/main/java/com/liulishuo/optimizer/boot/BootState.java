package com.liulishuo.optimizer.boot;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;

@Metadata
public final class BootState {

    private kotlin.jvm.functions.Function0<Unit> callback;
    private com.liulishuo.optimizer.boot.FeedbackLogger currentTask;
    private boolean finished;
    private java.util.List<FeedbackLogger> tasks;

    public final FeedbackLogger getCurrentTask() {
        return this.currentTask;
    }

    public final void runCallback() {
        // Throws if callback was never assigned, since nothing here sets it.
        this.callback.invoke();
    }

    public final List<FeedbackLogger> getTasks() {
        return this.tasks;
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
