/*
 * Extends TaskListener with scheduling a task on a Looper, starting it and cancelling it.
 */
package com.liulishuo.lingodarwin.center.task;

import android.os.Looper;

public interface TaskManager extends TaskListener {
    void schedule(Task task, Looper looper);

    void start(Task task);

    void cancel(Task task);
}
