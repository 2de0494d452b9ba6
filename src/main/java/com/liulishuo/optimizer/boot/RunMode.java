/*
 * Two run modes, Main and Async, with no behavior attached here.
 */
package com.liulishuo.optimizer.boot;

public enum RunMode {
    Main,
    Async
}
