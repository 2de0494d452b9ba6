/*
 * Connects a Huawei sign-in to the process registry. huaweiLogin takes an Rx Single-based login
 * and turns it into the callback form that loginHuawei registers under HuaweiLoginAction.
 */
package com.liulishuo.russell.ui

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ProcessorRegistry
import com.liulishuo.russell.ProcessorStep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.phone_auth.ali.withInterceptor
import io.reactivex.Single

fun Prelude.huaweiLogin(login: Activity.() -> Single<HuaweiResult>): Prelude {
    return withInterceptor {
        // Success is passed on as Right and an error as Left; the returned handle disposes the
        // subscription, which cancels a pending login.
        loginHuawei { cb ->
            login(this).subscribe({
                cb(Right(it))
            }, {
                cb(Left(it))
            }).let { { it.dispose() } }
        }
    }
}

/**
 * 华为登录
 */
fun ProcessorRegistry.loginHuawei(
    login: Activity.((Either<Throwable, HuaweiResult>) -> Unit) -> () -> Unit
): () -> Unit {
    // In this scope the Huawei step signs in through [login] on the activity it is given.
    return register(HuaweiLoginAction, object : ProcessorStep<Activity, HuaweiResult> {
        // Only the activity and the callback are used; the flow and context arguments are ignored.
        override fun invoke(
            p1: AuthFlow,
            p2: Activity,
            p3: Context,
            p4: (Either<Throwable, HuaweiResult>) -> Unit
        ): () -> Unit = p2.login(p4)
    })
}
