package com.liulishuo.optimizer.crash;

import kotlin.Metadata;

@Metadata
public enum RecoverMode {
    RECOVER_ONCE,
    RECOVER_INFINITE
}
