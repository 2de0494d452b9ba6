package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.Intent
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.ProcessorSource
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.ui.AuthResultAction

/**
 * The end of a mobile binding: the user's real-name [status] after it and the [token] it was made
 * with.
 */
internal class Outcomes(val status: RealName.Status, val token: String)

/**
 * The step that turns the end of a binding into the screens' result intent: the sign-in result
 * (the token as accessToken, the bound mobile) that [AuthResultAction] writes.
 */
internal object BindMobileResultStep : ProcessStep<Outcomes, Intent>(), com.liulishuo.russell.Descriptor {
    override val descriptor: com.liulishuo.russell.Descriptor
        get() = this

    override fun AuthFlow.invoke(
        input: Outcomes,
        android: Context,
        callback: (Either<Throwable, Intent>) -> Unit
    ): () -> Unit {
        val result = AuthenticationResult(
            listOfNotNull(
                "accessToken" to input.token,
                input.status.mobile?.let { "mobile" to it }
            ).toMap()
        )
        return with(AuthResultAction) { invoke(result, android, callback) }
    }
}

/** The result intent of a binding made on the code screen ([Descriptor]), as [BindMobileResultStep] writes it. */
internal fun descriptorIntent(): ProcessorSource<Descriptor, Intent> =
    ProcessorSource.create { success, flow, android, callback ->
        val descriptor = success.result
        BindMobileResultStep(
            success.withResult(Outcomes(descriptor.bindInfo, descriptor.token)),
            flow,
            android,
            callback
        )
    }
