/*
 * Declares the Huawei sign-in step, which is its own descriptor; loginHuawei registers a processor
 * under this object.
 */
package com.liulishuo.russell.ui

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.noOp

/**
 * 华为登录
 */
object HuaweiLoginAction : ProcessStep<Activity, HuaweiResult>(), Descriptor {
    override val descriptor: Descriptor
        get() = this

    override fun AuthFlow.invoke(
        input: Activity,
        android: Context,
        callback: (Either<Throwable, HuaweiResult>) -> Unit
    ): () -> Unit {
        return try {
            throw NotImplementedError()
        } catch (e: Throwable) {
            // Any throwable goes to the callback as Left instead of propagating, and the no-op
            // handle means there is nothing to cancel.
            callback(Left(e))
            noOp
        }
    }
}
