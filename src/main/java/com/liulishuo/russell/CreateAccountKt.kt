package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * The returned function disposes the whole create-account flow, including any confirm already
 * started.
 */
fun AuthScope.onCreateAccount(block: (ConfirmHandler, Context) -> Unit): () -> Unit {
  val disposable = CompositeDisposable()
  disposable.addOrDispose(
      start(
          AuthenticationOrThrowStep,
          ProcessorStep
              .factory
              .create(
                  process(AuthenticationOrThrowStep).onCreateAccount(block)
              )
      )
  )
  return disposable
}

fun <T> AuthProcessor<T, AuthenticationResult>.onCreateAccount(
  block: (ConfirmHandler, Context) -> Unit
): AuthProcessor<T, AuthenticationResult> {
  // Only a CREATE_ACCOUNT challenge is turned into a user prompt. Any other failure is rethrown
  // unchanged, so other retry handlers still see it.
  return retry { throwable, android ->
    val rootCause = (throwable as? ProcessorException)?.rootCause ?: throwable
    if (rootCause is RequestAuthenticationChallenge && rootCause.challengeType == "CREATE_ACCOUNT") {
      Processors.fromBlock { _, _, callback ->
        val disposable = CompositeDisposable()

        val handler = object : ConfirmHandler {
          // withDefault { null } makes a missing nick or avatar key read as null instead of
          // throwing.
          private val defaults = (rootCause.challengeParams ?: emptyMap()).withDefault { null }

          override val nick by defaults
          override val avatar by defaults

          override fun confirm() {
            // Once the flow is disposed, confirm does nothing, so a late tap starts no new
            // request.
            if (!disposable.isDisposed) {
              disposable.addOrDispose(
                  this@fromBlock.startFresh(
                      identityOf(materialize(CreateAccount)) *
                          AuthenticationOrThrowStep,
                      rootCause.session,
                      android
                  ) {
                    // Errors are unwrapped again here, so the caller gets the root cause rather
                    // than a ProcessorException.
                    callback(
                        when (it) {
                          is Left -> Either.left((it.value as? ProcessorException)?.rootCause ?: it.value)
                          is Right -> Either.right(it.value.result)
                        }
                    )
                  }
              )
            }
          }
        }

        // The block gets a UI Context and may show dialogs, so it must run on the main thread.
        ensureRunOnMainThread {
          block(handler, android)
        }

        disposable
      }
    } else {
      Processors.fromThunk { throwable }
    }
  }
}
