package com.liulishuo.russell.ui.real_name

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.noOp

/**
 * The email option of the sign-in page (Login.NextType.email). The sign-in screens have no email
 * page of their own: the host registers its email sign-in for this step in the flow's AuthScope;
 * where none is registered the step ends with an UnsupportedOperationException.
 */
object EmailLoginStep : ProcessStep<Unit, Unit>(), Descriptor {
    override fun AuthFlow.invoke(input: Unit, android: Context, callback: (Either<Throwable, Unit>) -> Unit): () -> Unit {
        callback(Left(UnsupportedOperationException("no email sign-in is registered")))
        return noOp
    }

    override val descriptor: Descriptor
        get() = this
}
