// Stand-in for the maker's okdownload library (com.liulishuo.okdownload, not to be used): a set of tasks run
// together, with one listener told of each task's end and of the end of the whole set.
package com.liulishuo.okdownload;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DownloadContext {
    private volatile DownloadTask[] tasks;
    private final DownloadContextListener contextListener;
    private volatile boolean started;
    private int remain;
    private int next;
    private boolean parallel;
    private DownloadListener listener;

    DownloadContext(DownloadTask[] tasks, DownloadContextListener contextListener) {
        this.tasks = tasks;
        this.contextListener = contextListener;
    }

    public DownloadTask[] getTasks() {
        return tasks;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Starts every task with this listener. parallel false runs the tasks one after another; true lets them
     * run side by side.
     */
    public void start(DownloadListener listener, boolean parallel) {
        DownloadTask[] all = tasks;
        synchronized (this) {
            this.listener = listener;
            this.parallel = parallel;
            this.started = true;
            this.remain = all.length;
            this.next = 0;
        }
        if (all.length == 0) {
            if (contextListener != null) {
                contextListener.queueEnd(this);
            }
            return;
        }
        // Here true runs the tasks side by side, the reverse of the library's start(listener,
        // isSerial), where true runs them one after another; a call written for the library gets
        // the other mode in this stub.
        if (parallel) {
            for (DownloadTask task : all) {
                task.enqueue(new Relay(listener));
            }
        } else {
            startNext();
        }
    }

    private void startNext() {
        DownloadTask task;
        synchronized (this) {
            if (next >= tasks.length) {
                return;
            }
            task = tasks[next++];
        }
        task.enqueue(new Relay(listener));
    }

    /** Cancels the running tasks; in a serial run the tasks not started yet end as CANCELED. */
    public void stop() {
        boolean wasStarted;
        synchronized (this) {
            wasStarted = started;
            started = false;
        }
        DownloadTask.cancel(tasks);
        if (wasStarted && !parallel) {
            List<DownloadTask> skipped = new ArrayList<>();
            synchronized (this) {
                while (next < tasks.length) {
                    skipped.add(tasks[next++]);
                }
            }
            for (DownloadTask task : skipped) {
                onTaskEnd(task, EndCause.CANCELED, null);
            }
        }
    }

    /** Changes the set of tasks while it runs. */
    public AlterContext alter() {
        return new AlterContext(this);
    }

    private void onTaskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        int left;
        boolean goOn;
        synchronized (this) {
            left = --remain;
            goOn = started && !parallel;
        }
        if (contextListener != null) {
            contextListener.taskEnd(this, task, cause, realCause, left);
        }
        if (left == 0) {
            started = false;
            if (contextListener != null) {
                contextListener.queueEnd(this);
            }
        } else if (goOn) {
            startNext();
        }
    }

    /** Passes every event on to the given listener and counts the ends. */
    private class Relay implements DownloadListener {
        private final DownloadListener target;

        Relay(DownloadListener target) {
            this.target = target;
        }

        @Override
        public void taskStart(DownloadTask task) {
            if (target != null) target.taskStart(task);
        }

        @Override
        public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
            if (target != null) target.connectTrialStart(task, requestHeaderFields);
        }

        @Override
        public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
            if (target != null) target.connectTrialEnd(task, responseCode, responseHeaderFields);
        }

        @Override
        public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
            if (target != null) target.downloadFromBeginning(task, info, cause);
        }

        @Override
        public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
            if (target != null) target.downloadFromBreakpoint(task, info);
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
            if (target != null) target.connectStart(task, blockIndex, requestHeaderFields);
        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
            if (target != null) target.connectEnd(task, blockIndex, responseCode, responseHeaderFields);
        }

        @Override
        public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
            if (target != null) target.fetchStart(task, blockIndex, contentLength);
        }

        @Override
        public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
            if (target != null) target.fetchProgress(task, blockIndex, increaseBytes);
        }

        @Override
        public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
            if (target != null) target.fetchEnd(task, blockIndex, contentLength);
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
            if (target != null) target.taskEnd(task, cause, realCause);
            onTaskEnd(task, cause, realCause);
        }
    }

    public static class AlterContext {
        private final DownloadContext context;

        AlterContext(DownloadContext context) {
            this.context = context;
        }

        /** Puts newTask where oldTask was. */
        public AlterContext replaceTask(DownloadTask oldTask, DownloadTask newTask) {
            synchronized (context) {
                DownloadTask[] copy = context.tasks.clone();
                for (int i = 0; i < copy.length; i++) {
                    if (copy[i] == oldTask) {
                        copy[i] = newTask;
                    }
                }
                context.tasks = copy;
            }
            return this;
        }
    }

    /** Settings shared by the tasks bound through the builder it commits to. */
    public static class QueueSet {
        /**
         * This stub's set holds only these two settings, while the library's QueueSet also carries
         * others, such as a parent folder and a priority, for the tasks it binds.
         */
        Boolean autoCallbackToUIThread;
        Integer minIntervalMillisCallbackProcess;

        public QueueSet setAutoCallbackToUIThread(boolean onUiThread) {
            this.autoCallbackToUIThread = onUiThread;
            return this;
        }

        public QueueSet setMinIntervalMillisCallbackProcess(int millis) {
            this.minIntervalMillisCallbackProcess = millis;
            return this;
        }

        public Builder commit() {
            return new Builder(this);
        }
    }

    public static class Builder {
        private final QueueSet set;
        private final List<DownloadTask> boundTasks = new ArrayList<>();
        private DownloadContextListener listener;

        public Builder() {
            this(new QueueSet());
        }

        Builder(QueueSet set) {
            this.set = set;
        }

        public Builder setListener(DownloadContextListener listener) {
            this.listener = listener;
            return this;
        }

        /** Adds the task, with the set's settings. */
        public Builder bindSetTask(DownloadTask task) {
            if (set.autoCallbackToUIThread != null) {
                task.autoCallbackToUIThread = set.autoCallbackToUIThread;
            }
            if (set.minIntervalMillisCallbackProcess != null) {
                task.minIntervalMillisCallbackProcess = set.minIntervalMillisCallbackProcess;
            }
            int i = boundTasks.indexOf(task);
            if (i >= 0) {
                boundTasks.set(i, task);
            } else {
                boundTasks.add(task);
            }
            return this;
        }

        /** Builds the task with the set's settings and adds it. */
        public DownloadTask bind(DownloadTask.Builder taskBuilder) {
            if (set.autoCallbackToUIThread != null) {
                taskBuilder.setAutoCallbackToUIThread(set.autoCallbackToUIThread);
            }
            if (set.minIntervalMillisCallbackProcess != null) {
                taskBuilder.setMinIntervalMillisCallbackProcess(set.minIntervalMillisCallbackProcess);
            }
            DownloadTask task = taskBuilder.build();
            bindSetTask(task);
            return task;
        }

        public DownloadContext build() {
            return new DownloadContext(boundTasks.toArray(new DownloadTask[0]), listener);
        }
    }

    @Override
    public String toString() {
        return "DownloadContext" + Arrays.toString(tasks);
    }
}
