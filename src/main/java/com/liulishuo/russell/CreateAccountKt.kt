package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * In this scope a sign-in that the server answers with the CREATE_ACCOUNT challenge (a new user)
 * is put to [block] (on the main thread, with the flow's context) instead of failing: the handler
 * carries the challenge's nick and avatar, and its confirm() creates the account, whose
 * authentication result (or failure) ends the sign-in. A sign-in that is never confirmed does not
 * end. Any other result or failure passes on unchanged. The returned function removes the hook.
 */
fun AuthScope.onCreateAccount(block: ConfirmHandler.(Context) -> Unit): () -> Unit =
    intercept(AuthenticationOrThrowStep) { previous ->
        object : StepBlock<Either<Throwable, AuthResponse>, AuthenticationResult> {
            override fun invoke(
                flow: AuthFlow,
                input: Either<Throwable, AuthResponse>,
                android: Context,
                callback: (Either<Throwable, AuthenticationResult>) -> Unit
            ): () -> Unit {
                val disposable = CompositeDisposable()
                disposable.addOrDispose(with(previous) {
                    flow.invoke(input, android) { result ->
                        val failure = (result as? Left)?.value
                        val challenge = ((failure as? ProcessorException)?.rootCause ?: failure) as? RequestAuthenticationChallenge
                        if (challenge == null || challenge.challengeType != CreateAccount.challengeType) {
                            callback(result)
                        } else {
                            val handler = createAccountHandler(challenge, flow, android, disposable, callback)
                            // The block gets a UI Context and may show dialogs.
                            MainThreadRunner { handler.block(android) }
                        }
                    }
                })
                return disposable
            }
        }
    }

private fun createAccountHandler(
    challenge: RequestAuthenticationChallenge,
    flow: AuthFlow,
    android: Context,
    disposable: CompositeDisposable,
    callback: (Either<Throwable, AuthenticationResult>) -> Unit
): ConfirmHandler = object : ConfirmHandler {
    // A missing nick or avatar reads as null.
    private val params = challenge.challengeParams.orEmpty()

    override fun getNick(): String? = params["nick"] as? String

    override fun getAvatar(): String? = params["avatar"] as? String

    override fun confirm() {
        // Once the sign-in is cancelled, confirm does nothing: a late tap starts no request.
        if (disposable.isDisposed()) return
        disposable.addOrDispose(with(CreateAccount) {
            flow.invoke(challenge.session, android) { created ->
                callback(
                    when (created) {
                        is Left -> created
                        is Right -> created.value.narrow()
                    }
                )
            }
        })
    }
}
