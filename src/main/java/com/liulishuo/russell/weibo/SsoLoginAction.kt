/*
 * Runs a Weibo SSO login from an Activity as a process step and reports the token or error through
 * the callback. It subscribes to the shared WeiboSsoHandler state first. It then gets a handler
 * for the activity and starts authorization, whose listener later writes the outcome into that
 * state for the subscription to forward.
 */
package com.liulishuo.russell.weibo

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.sina.weibo.sdk.WbSdk

object SsoLoginAction : ProcessStep<Activity, WeiboOAuthToken>() {
    override val descriptor: Descriptor = LoginDescriptor

    override fun AuthFlow.invoke(
            input: Activity,
            android: Context,
            callback: (Either<Throwable, WeiboOAuthToken>) -> Unit
    ): () -> Unit =
            CompositeDisposable()
                    .apply {
                        WeiboSsoHandler
                                .stateLiveData
                                .asSubscribable()
                                .subscribe {
                                    // After the returned canceller has run, later values are
                                    // ignored, and a null value carries no outcome.
                                    if (!isDisposed()) {
                                        it?.let {
                                            callback(it)
                                            // After delivering, this runs the composite as the
                                            // canceller, which drops the subscription it holds,
                                            // and resets the shared state to null so a later login
                                            // does not receive this outcome.
                                            invoke()
                                            WeiboSsoHandler.stateLiveData.value = null
                                        }
                                    }
                                }
                                .also { addOrDispose(it) }
                    }
                    .apply {
                        try {
                            WbSdk.checkInit()

                            with(WeiboAuthProvider.getInstance().authorize(input)) {
                                try {
                                    // Passing null leaves ResultListener as the only listener, so
                                    // the outcome arrives only through stateLiveData.
                                    authorize(null)
                                } finally {
                                    recycle()
                                }
                            }
                        } catch (ignore: Exception) {
                            // Ignored; the callback won't be called in this case.
                        }
                    }

    object LoginDescriptor : Descriptor
}
