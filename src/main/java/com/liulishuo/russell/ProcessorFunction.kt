package com.liulishuo.russell

import android.content.Context

/**
 * The processing of a step with its types erased, as a scope holds it: runs on the flow with the
 * input, hands the result (an Either of error and value) to the callback once, and returns the
 * function that cancels it.
 */
interface ProcessorFunction : (AuthContext, Any?, Context, (Any?) -> Unit) -> () -> Unit {
    override fun invoke(p1: AuthContext, p2: Any?, p3: Context, p4: (Any?) -> Unit): () -> Unit
}
