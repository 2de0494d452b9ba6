package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.Intent
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.ProcessorStep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOp
import com.liulishuo.russell.ui.forkResult
import com.liulishuo.russell.ui.phone_auth.ali.withInterceptor
import io.reactivex.Single

/**
 * The flows of this prelude hand each finished mobile binding (its real-name status and token) to
 * [block] before the screens return; the extras of the intent it gives are added to the binding's
 * result intent ([BindMobileResultStep]), which keeps the sign-in result it writes.
 */
fun Prelude.bindMobileForkResult(block: Context.(BindMobileResult) -> Single<Intent>): Prelude =
    withInterceptor {
        forkResult(BindMobileResultStep) { android, outcomes ->
            android.block(BindMobileResult(outcomes.status, outcomes.token))
        }
    }

/**
 * The intent that opens the regular sign-in screens; its input is whether the page shows its back
 * button ([Login.showBack]). By default the sign-in page of [NavigationActivity] with the default
 * [Login]; a host's prelude gives its own page through [loginIntent].
 */
object LoginIntentStep : ProcessStep<Boolean, Intent>(), Descriptor {
    override val descriptor: Descriptor
        get() = this

    override fun AuthFlow.invoke(input: Boolean, android: Context, callback: (Either<Throwable, Intent>) -> Unit): () -> Unit {
        callback(Right(NavigationActivity.IntentFactory.loginIntent(android, Login(showBack = input))))
        return noOp
    }
}

/**
 * The flows of this prelude open the regular sign-in screens with the intent [block] gives (from
 * the context they are opened in; its argument is [LoginIntentStep]'s input, the page's back button).
 */
fun Prelude.loginIntent(block: Context.(showBack: Boolean) -> Single<Intent>): Prelude = withInterceptor {
    register(LoginIntentStep, object : ProcessorStep<Boolean, Intent> {
        override fun invoke(p1: AuthFlow, p2: Boolean, p3: Context, p4: (Either<Throwable, Intent>) -> Unit): () -> Unit {
            val disposable = try {
                p3.block(p2).subscribe({ p4(Right(it)) }, { p4(Left(it)) })
            } catch (e: Throwable) {
                p4(Left(e))
                return noOp
            }
            return { disposable.dispose() }
        }
    })
}

/**
 * The intent of the regular sign-in screens ([LoginIntentStep]) as the prelude of the sign-in
 * screens' environment ([Login.env]) gives it; without an environment, or when the prelude's
 * intent is not there at once, the default sign-in page.
 */
internal fun loginIntentOf(context: Context, showBack: Boolean): Intent {
    val default = { NavigationActivity.IntentFactory.loginIntent(context, Login(showBack = showBack)) }
    val env: AuthBase = try {
        NavigationActivity.env
    } catch (e: UninitializedPropertyAccessException) {
        return default()
    }
    var result: Either<Throwable, Intent>? = null
    val flow = object : AuthFlow, AuthBase by env {}
    val cancel = with(flow) {
        LoginIntentStep.startFresh(showBack, context) { r ->
            result = when (r) {
                is Left -> r
                is Right -> Right(r.value.result)
            }
        }
    }
    return when (val r = result) {
        is Right -> r.value
        else -> {
            cancel()
            default()
        }
    }
}
