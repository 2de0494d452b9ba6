package com.liulishuo.optimizer.boot;

@kotlin.Metadata
public enum RunMode {
    Main,
    Async
}
