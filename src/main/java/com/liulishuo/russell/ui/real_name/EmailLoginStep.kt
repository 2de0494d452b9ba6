package com.liulishuo.russell.ui.real_name

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ProcessorStep
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.phone_auth.ali.withInterceptor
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

/**
 * The flows of this prelude run [block] for the email option ([EmailLoginStep]): the host's own
 * email sign-in, opened from the context the option was chosen in.
 */
fun Prelude.loginEmail(block: Context.() -> Unit): Prelude = withInterceptor {
    register(EmailLoginStep, object : ProcessorStep<Unit, Unit> {
        override fun invoke(p1: AuthFlow, p2: Unit, p3: Context, p4: (Either<Throwable, Unit>) -> Unit): () -> Unit {
            // An error thrown while opening the host's screen is the step's failure.
            val opened: Either<Throwable, Unit> = try {
                p3.block()
                Right(Unit)
            } catch (e: Throwable) {
                Left(e)
            }
            p4(opened)
            return noOp
        }
    })
}
