/*
 * Turns a finished authentication result into an Intent for the caller. The result's map is copied
 * into a HashMap, which is Serializable, and stored as one extra keyed by the canonical class name
 * of AuthenticationResult. The intent goes to the callback at once as Right, so the returned no-op
 * has nothing to cancel.
 */
package com.liulishuo.russell.ui

import android.content.Context
import android.content.Intent
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOp
import java.io.Serializable
import java.util.HashMap

/**
 * 将授权的结果写成 intent
 */
object AuthResultAction : ProcessStep<AuthenticationResult, Intent>(), Descriptor {
    /**
     * The step is its own descriptor, so the object itself identifies this step.
     */
    override val descriptor: Descriptor
        get() = this

    override fun AuthFlow.invoke(
        input: AuthenticationResult,
        android: Context,
        callback: (Either<Throwable, Intent>) -> Unit
    ): () -> Unit {
        val result = Intent().putExtra(
            AuthenticationResult::class.java.canonicalName,
            HashMap(input.map) as Serializable
        )

        callback(Right(result))
        return noOp
    }
}
