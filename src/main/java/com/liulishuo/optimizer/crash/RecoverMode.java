/*
 * Two recovery modes, RECOVER_ONCE and RECOVER_INFINITE, with no behavior attached here.
 */
package com.liulishuo.optimizer.crash;

public enum RecoverMode {
    RECOVER_ONCE,
    RECOVER_INFINITE
}
