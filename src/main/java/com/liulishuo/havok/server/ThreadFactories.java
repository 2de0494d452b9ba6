package com.liulishuo.havok.server;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factories of the token binding work.
 */
final class ThreadFactories {

    private ThreadFactories() {
    }

    /**
     * Daemon threads named "havok-token-binder-0", "-1", …, so a pending bind never keeps the
     * process alive.
     */
    static final class ThreadFactoryImpl implements ThreadFactory {
        private final AtomicInteger index = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "havok-token-binder-" + index.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    }
}
