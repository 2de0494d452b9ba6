package com.liulishuo.lingodarwin.center.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus: listeners ({@link PrioritizedTask}) are registered under an event name, and
 * a {@link Task} is an event whose id is that name. Dispatching a task calls the listeners of its
 * id, higher priority first (a listener added with addTaskFirst before all), until one answers
 * true (it consumed the event); then the task is done and its callback, if any, runs.
 * {@link #start} and {@link #execute} dispatch at once, on the caller's thread; {@link #schedule}
 * posts the dispatch to a looper, and {@link #cancel} withdraws a scheduled task that has not run.
 */
public class AsyncTaskRunner implements TaskManager {
    private final Map<String, List<PrioritizedTask>> listeners = new HashMap<>();
    private final Map<Task, Runnable> scheduled = new HashMap<>();
    private final Map<Task, Handler> scheduledOn = new HashMap<>();

    @Override
    public synchronized boolean addTask(String name, PrioritizedTask listener) {
        if (name == null || listener == null) {
            return false;
        }
        List<PrioritizedTask> list = listenersOf(name);
        if (list.contains(listener)) {
            return false;
        }
        int index = 0;
        while (index < list.size() && list.get(index).getPriority() >= listener.getPriority()) {
            index++;
        }
        list.add(index, listener);
        return true;
    }

    @Override
    public synchronized boolean addTaskFirst(String name, PrioritizedTask listener) {
        if (name == null || listener == null) {
            return false;
        }
        List<PrioritizedTask> list = listenersOf(name);
        list.remove(listener);
        list.add(0, listener);
        return true;
    }

    /** Withdraws the task if it is scheduled and has not run; true when it was withdrawn. */
    @Override
    public boolean cancelTask(Task task) {
        Runnable runnable;
        Handler handler;
        synchronized (this) {
            runnable = scheduled.remove(task);
            handler = scheduledOn.remove(task);
        }
        if (runnable == null || handler == null) {
            return false;
        }
        handler.removeCallbacks(runnable);
        return true;
    }

    @Override
    public void schedule(final Task task, Looper looper) {
        final Handler handler = new Handler(looper);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (AsyncTaskRunner.this) {
                    scheduled.remove(task);
                    scheduledOn.remove(task);
                }
                dispatchEvent(task);
            }
        };
        synchronized (this) {
            scheduled.put(task, runnable);
            scheduledOn.put(task, handler);
        }
        handler.post(runnable);
    }

    @Override
    public void start(Task task) {
        dispatchEvent(task);
    }

    public void execute(Task task) {
        dispatchEvent(task);
    }

    @Override
    public void cancel(Task task) {
        cancelTask(task);
    }

    /** Calls the task's listeners in order; true when one of them consumed it. */
    public boolean dispatchEvent(Task task) {
        if (task == null) {
            return false;
        }
        List<PrioritizedTask> snapshot;
        synchronized (this) {
            List<PrioritizedTask> list = listeners.get(task.getId());
            snapshot = list == null ? new ArrayList<PrioritizedTask>() : new ArrayList<>(list);
        }
        boolean consumed = false;
        for (PrioritizedTask listener : snapshot) {
            if (listener.callback(task)) {
                consumed = true;
                break;
            }
        }
        task.done = true;
        if (task.callback != null) {
            task.callback.run();
        }
        return consumed;
    }

    private List<PrioritizedTask> listenersOf(String name) {
        List<PrioritizedTask> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(name, list);
        }
        return list;
    }
}
