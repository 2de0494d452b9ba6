package com.liulishuo.lingodarwin.center.event;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.lingodarwin.center.task.PrioritizedTask;
import com.liulishuo.lingodarwin.center.task.Task;
import com.liulishuo.lingodarwin.center.task.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A pool of named events. Listeners register under an event id; an event (a {@link Task} whose id
 * names it) is handed to the listeners of its id, lowest priority value first (a listener of
 * Int.MAX_VALUE, like bell's ProcessTree, hears it after the others), until one answers that it
 * handled it. {@link #post} delivers on the main thread later; {@link #dispatch} delivers at
 * once on the calling thread; {@link #schedule} delivers on the given looper.
 */
public class EventPoolImpl implements TaskManager {
    private final Map<String, List<PrioritizedTask>> listeners = new HashMap<>();
    private final Map<Task, Runnable> pending = new IdentityHashMap<>();
    private final Map<Task, Handler> pendingHandlers = new IdentityHashMap<>();

    public boolean addListener(String id, PrioritizedTask listener) {
        return addTask(id, listener);
    }

    public boolean removeListener(String id, PrioritizedTask listener) {
        synchronized (listeners) {
            List<PrioritizedTask> list = listeners.get(id);
            if (list == null || !list.remove(listener)) {
                return false;
            }
            if (list.isEmpty()) {
                listeners.remove(id);
            }
            return true;
        }
    }

    /** Adds after the listeners of the same or lower priority value; false if it is already there. */
    @Override
    public boolean addTask(String name, PrioritizedTask listener) {
        if (name == null || listener == null) {
            return false;
        }
        synchronized (listeners) {
            List<PrioritizedTask> list = listeners.get(name);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(name, list);
            }
            if (list.contains(listener)) {
                return false;
            }
            int index = 0;
            while (index < list.size() && list.get(index).getPriority() <= listener.getPriority()) {
                index++;
            }
            list.add(index, listener);
            return true;
        }
    }

    /**
     * Takes the listener off the event id: every caller pairs it with addTask as the detach (bell's
     * processes and navigation listener, a dialog's dismiss), as AsyncTaskRunner's does.
     */
    @Override
    public boolean addTaskFirst(String name, PrioritizedTask listener) {
        return removeListener(name, listener);
    }

    /** Delivers the event later on the main thread. */
    public void post(Task task) {
        schedule(task, Looper.getMainLooper());
    }

    /**
     * Delivers the event now on this thread; true when a listener handled it.
     */
    public boolean dispatch(Task task) {
        if (task == null) {
            return false;
        }
        List<PrioritizedTask> copy;
        synchronized (listeners) {
            List<PrioritizedTask> list = listeners.get(task.getId());
            if (list == null) {
                return false;
            }
            copy = new ArrayList<>(list);
        }
        for (PrioritizedTask listener : copy) {
            if (listener.callback(task)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void schedule(final Task task, Looper looper) {
        if (task == null) {
            return;
        }
        final Handler handler = new Handler(looper);
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    pending.remove(task);
                    pendingHandlers.remove(task);
                }
                dispatch(task);
            }
        };
        synchronized (pending) {
            pending.put(task, delivery);
            pendingHandlers.put(task, handler);
        }
        handler.post(delivery);
    }

    @Override
    public void start(Task task) {
        dispatch(task);
    }

    @Override
    public void cancel(Task task) {
        cancelTask(task);
    }

    /** Withdraws an event not yet delivered; false when there was none. */
    @Override
    public boolean cancelTask(Task task) {
        synchronized (pending) {
            Runnable delivery = pending.remove(task);
            Handler handler = pendingHandlers.remove(task);
            if (delivery == null) {
                return false;
            }
            handler.removeCallbacks(delivery);
            return true;
        }
    }
}
