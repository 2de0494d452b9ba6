package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

/**
 * Turns the bind params into a [BindFinal] request, runs it and accepts only a
 * [BindFinal.Response.SetPasswordSession] as its response.
 */
internal class BindEmailSessionFlow(
    override val tag: String,
    private val email: String,
    private val session: String,
    private val token: String
) : Processor<BindParams, BindFinal.Response.SetPasswordSession> {

    /**
     * Chains three steps. The first step takes the first component of the BindParams result and
     * wraps it with the fixed e-mail target, session and token into a BindFinal. The second step
     * runs that request through the composed BindFinal processor. The third step narrows the
     * response.
     */
    override fun build(): (ProcessorSuccess<BindParams>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<BindFinal.Response.SetPasswordSession>>) -> Unit) -> () -> Unit =
        compose(
            mapper { success: ProcessorSuccess<BindParams> ->
                success.result.let { (bindParam) ->
                    BindFinal(
                        BindFinal.Target.Email(email),
                        bindParam,
                        session,
                        token
                    )
                }
            } and compose(BindFinal)
        ) and
            /**
             * Any response other than SetPasswordSession ends in an IllegalArgumentException
             * instead of a result.
             */
            mapper { success ->
                success.result.let { response ->
                    when (response) {
                        is BindFinal.Response.SetPasswordSession -> response
                        else -> throw IllegalArgumentException("Illegal response from bind email")
                    }
                }
            }
}
