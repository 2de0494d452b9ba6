/*
 * Prioritized task that forwards callback to a TaskCallback listener, with default priority 0; a
 * null listener makes callback return false.
 */
package com.liulishuo.lingodarwin.center.task;

public class PriorityCallbackTask extends PrioritizedTask {
    /**
     * Public and mutable, so it can be replaced or cleared after construction.
     */
    public TaskCallback listener;

    public PriorityCallbackTask(TaskCallback listener) {
        this(0, listener);
    }

    public PriorityCallbackTask(int priority, TaskCallback listener) {
        super(priority);
        this.listener = listener;
    }

    @Override
    public boolean callback(Task task) {
        return listener != null && listener.callback(task);
    }

    public interface TaskCallback {
        boolean callback(Task task);
    }

}
