package com.liulishuo.lingodarwin.dubbingcourse

/**
 * Failure carries the throwable, while Idle and Loading are singletons.
 */
internal sealed class UiState {
    // initial / idle
    internal object Idle : UiState()

    // when an operation is ongoing
    internal object Loading : UiState()

    // on error
    internal data class Failure(val e: Throwable) : UiState()
}
