/*
 * A unit of boot work that exposes only a no-argument execute method.
 */
package com.liulishuo.optimizer.boot;

public interface BootStep {
    void execute();
}
