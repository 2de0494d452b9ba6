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
 * id, higher priority first, until one answers
 * true (it consumed the event); then the task is done and its callback, if any, runs.
 * {@link #start}, {@link #execute} and {@link #cancelTask} dispatch (cancelTask is how the app's
 * code posts an event), {@link #addTaskFirst} takes a listener off again; {@link #schedule}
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

    /**
     * Takes the listener off the event name: every caller pairs it with addTask as the detach
     * (agents' detachListeners, a dialog's dismiss, a view's destroy). True when it was registered.
     */
    @Override
    public synchronized boolean addTaskFirst(String name, PrioritizedTask listener) {
        if (name == null || listener == null) {
            return false;
        }
        List<PrioritizedTask> list = listeners.get(name);
        return list != null && list.remove(listener);
    }

    /**
     * Posts the event to its listeners (dispatchEvent): every caller uses it to send an event
     * (the agent chains' dispatchEvent, AgentCenter's pause/resume, bell's ProcessCenter.post).
     */
    @Override
    public boolean cancelTask(Task task) {
        return dispatchEvent(task);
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

    /** Withdraws the task if it is scheduled and has not run. */
    @Override
    public void cancel(Task task) {
        Runnable runnable;
        Handler handler;
        synchronized (this) {
            runnable = scheduled.remove(task);
            handler = scheduledOn.remove(task);
        }
        if (runnable != null && handler != null) {
            handler.removeCallbacks(runnable);
        }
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
