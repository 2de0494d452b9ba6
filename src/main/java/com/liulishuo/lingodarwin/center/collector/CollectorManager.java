/*
 * Lazily creates one process-wide CollectorManager through the holder-class idiom: the JVM builds
 * it, thread-safely, on the first getInstance call, and it owns a single CollectorHolder.
 */
package com.liulishuo.lingodarwin.center.collector;

public class CollectorManager {
    private CollectorHolder holder;

    private CollectorManager() {
        holder = new CollectorHolder();
    }

    public static CollectorManager getInstance() {
        return InstanceHolder.instance;
    }

    public void initOssCollector() {
    }

    public CollectorHolder getHolder() {
        return holder;
    }

    private static final class InstanceHolder {
        private static final CollectorManager instance = new CollectorManager();
    }
}
