package com.liulishuo.optimizer.boot;

@kotlin.Metadata
public interface BootStep {
    void execute();
}
