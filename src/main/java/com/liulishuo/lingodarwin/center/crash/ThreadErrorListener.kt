package com.liulishuo.lingodarwin.center.crash

/**
 * Holds the mark for callbacks that run on a download or worker thread: [Guarded] says the
 * callback reports what it throws (CrashReporter2) rather than letting it end that thread.
 */
object ThreadErrorListener {
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FUNCTION)
    annotation class Guarded
}
