package com.liulishuo.lingodarwin.dubbingcourse

/**
 * The state of the draft store's page requests: Success (also the state before any request),
 * Loading while one runs, Failure with its error.
 */
sealed class ServiceState {
    object Success : ServiceState()

    object Loading : ServiceState()

    data class Failure(val error: Throwable) : ServiceState()
}
