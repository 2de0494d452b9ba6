/*
 * Base for a callback with a fixed priority set at construction; subclasses decide how callback
 * handles a Task.
 */
package com.liulishuo.lingodarwin.center.task;

public abstract class PrioritizedTask {
    private final int priority;

    public PrioritizedTask(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public abstract boolean callback(Task task);
}
