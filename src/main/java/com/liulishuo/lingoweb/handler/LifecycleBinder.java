/*
 * Holds the pause and resume callbacks that BinderLifecycleObserver invokes on lifecycle events.
 */
package com.liulishuo.lingoweb.handler;

public class LifecycleBinder implements LifecycleCallbacks {
    PauseCallback pauseCallback;

    ResumeCallback resumeCallback;

}
