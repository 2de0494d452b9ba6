/*
 * Auth-flow step that turns a Boolean input into a login Intent from
 * Login.onLoginStarted().createToLogin with the Android context, delivering it as Right before
 * returning.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.Intent
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.NoOp
import com.liulishuo.russell.internal.Right

object LoginAction : ProcessStep.Async<Boolean, Intent>(), Descriptor {
    override fun AuthFlow.invoke(input: Boolean, android: Context, callback: (Either<Throwable, Intent>) -> Unit): () -> Unit {
        callback(Right(Login.onLoginStarted().createToLogin(android, input)))
        // The work is already finished, so the returned cleanup function is NoOp.
        return NoOp
    }

    override fun getDescriptor(): Descriptor = this
}
