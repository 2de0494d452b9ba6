package com.liulishuo.optimizer.crash;

import kotlin.Metadata;

@Metadata
public interface CrashHandler {
    boolean handleCrash(Thread thread, Throwable th);
}
