package com.liulishuo.russell.internal

/**
 * add compares against this instance, so passing noOp is never stored.
 */
val noOp: (() -> Unit) = {}

/**
 * The canceller that cancels nothing, for results that are delivered at once; noOp is the same
 * canceller as a value.
 */
/**
 * The canceller of work that is already over (or was never started): it does nothing.
 */
fun noOps(): () -> Unit = noOp

object NoOps : () -> Unit {
    @JvmStatic
    val noOp: () -> Unit
        get() = com.liulishuo.russell.internal.noOp

    override fun invoke() {}
}

/**
 * The canceller handed back when a result was delivered at once and nothing is left to cancel.
 */
fun noOpDisposable(): () -> Unit = noOp

/**
 * The same canceller that cancels nothing, by the names some callers give it.
 */
typealias NoOp = NoOps

val noop: () -> Unit
    get() = noOp

/**
 * The canceller that cancels nothing, as the steps that answer at once call it: `noOp()`.
 */
fun noOp(): () -> Unit = noOp
