/*
 * Logs in with account and password. RequestStep turns the credential into Params through
 * RequestBuilders, inside the current AuthFlow. It then posts them to the initiate-auth endpoint
 * and hands back whatever post returns. PasswordStep chains that step with AuthResponseNarrowing,
 * so the AuthResponse becomes a MaybeAuthenticationResult.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either

// 密码登录凭证：账号 + 密码
data class LoginByPassword(
    val uid: String,
    val pwd: String
) {
    @Keep
    data class PwdParams(
        val uid: String,
        val pwd: String,
        val timestampSec: Int,
        val sig: String
    )

    @Keep
    class Params(
        val pwdParams: PwdParams,
        base: RussellRequest
    ) : RussellRequest.Impl(base) {
        val authFlow = "LOGIN_BY_PWD"
    }

    object RequestDescriptor : StepDescriptor {
        override fun toString() = "StepProcessor for LOGIN_BY_PWD at ${RequestStep.api}"
    }

    // 向密码登录接口发起 POST 请求，回调 AuthResponse
    object RequestStep : ProcessStep<LoginByPassword, AuthResponse>() {
        /**
         * Read once, when RequestStep is first initialized; the descriptor text reuses it.
         */
        val api: String = Endpoints.ApiEndpoints.INSTANCE.initiateAuth

        override val descriptor: Descriptor = RequestDescriptor

        override fun AuthFlow.invoke(input: LoginByPassword, android: Context, callback: (Either<Throwable, AuthResponse>) -> Unit): () -> Unit {
            // The receiving AuthFlow is passed along with the credential and Context.
            val params: Params = RequestBuilders.toLoginByPasswordParams(this, input, android)
            return post(api, params, android, callback)
        }
    }

    // 伴生对象作为整个密码登录步骤，委托给带标签的处理器
    companion object PasswordStep : ProcessorSource<LoginByPassword, MaybeAuthenticationResult> {
        override val processor: EnvelopedProcessor<LoginByPassword, MaybeAuthenticationResult> =
            RequestStep.identityOf() then AuthResponseNarrowing.identityOf()
    }
}
