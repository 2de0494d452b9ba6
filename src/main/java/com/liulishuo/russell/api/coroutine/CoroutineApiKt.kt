/*
 * Adapts a CancelScope and its DeferStack to plain function types. Two wrappers hand a callback to
 * the scope, one as a failure callback and one as a completion callback. A handler maps a
 * coroutine's completion cause onto the stack.
 */
package com.liulishuo.russell.api.coroutine

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

private class OnCancelRef constructor(private val scope: CancelScope) : (() -> Unit) -> Unit {
  override fun invoke(f: () -> Unit) {
    scope.addOnFailureCallback(f)
  }
}

private class DeferRef constructor(private val scope: CancelScope) : (() -> Unit) -> Unit {
  override fun invoke(f: () -> Unit) {
    scope.addOnCompleteCallback(f)
  }
}

// On completion: cancel the stack if the coroutine was cancelled, then run its deferred actions.
private class StackHandler constructor(private val stack: CancelScope.DeferStack) : (Throwable?) -> Unit {
  override fun invoke(e: Throwable?) {
    if (e is CancellationException) {
      stack.onFailure()
    }

    // Runs on every completion, so on cancellation it comes after onFailure.
    stack.onSuccess()
  }
}

/**
 * Calls the block with the stack as its argument, keeping the same receiver scope, and returns its
 * result unchanged.
 */
private suspend fun <R> CoroutineScope.runWithStack(block: suspend CoroutineScope.(CancelScope.DeferStack) -> R,
    stack: CancelScope.DeferStack): R {
  return block(stack)
}
