/*
 * RxJava BiConsumer that discards both arguments; the shared instance can be passed wherever a
 * result-and-error callback is required.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

final class NoOpErrorConsumer<T1, T2> implements io.reactivex.functions.BiConsumer {
    public static final com.liulishuo.russell.ui.phone_auth.ali.NoOpErrorConsumer instance = new NoOpErrorConsumer<>();
    
    // Ignores both the phone info and the error.
    public final void handle(com.liulishuo.russell.ui.phone_auth.ali.AliLoginPhoneInfo2 phoneInfo,
    java.lang.Throwable error) {
    }
    
    @java.lang.Override()
    public void accept(Object phoneInfo, Object error) {
        // The casts run before handle is called, so an argument of another type throws
        // ClassCastException, while a null passes through.
        handle((com.liulishuo.russell.ui.phone_auth.ali.AliLoginPhoneInfo2) phoneInfo, (java.lang.Throwable) error);
    }
}
