package com.liulishuo.russell.ui

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthScope
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ScopeMapper
import com.liulishuo.russell.inherit
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import io.reactivex.Single

/**
 * Adapts an Rx-style source into callback form. A success becomes Right and an error becomes Left.
 */
fun Prelude.huaweiLogin(login: Activity.() -> Single<HuaweiResult>): Prelude {
    return inherit { fork, _ ->
        fork {
            loginHuawei { cb ->
                login(this).subscribe({
                    cb(Right(it))
                }, {
                    cb(Left(it))
                }).let { { it.dispose() } }
            }
        }
    }
}

/**
 * 华为登录
 */
fun AuthScope.loginHuawei(
    login: Activity.((Either<Throwable, HuaweiResult>) -> Unit) -> () -> Unit
): () -> Unit {
    // The step is registered before its transform is installed.
    register(HuaweiLoginAction)
    return transform(HuaweiLoginAction, object : ScopeMapper<Activity, HuaweiResult> {
        override fun invoke(
            flow: AuthFlow,
            input: Activity,
            android: Context,
            callback: (Either<Throwable, HuaweiResult>) -> Unit
        ): () -> Unit = input.login(callback)
    })
}
