/*
 * Chains QQ login as nested processors: an app-id step yields a Tencent client, whose success is a
 * processor for QqAuthorize, whose success in turn is a processor taking a Boolean signup flag
 * that finally sends an implicit OAuth request with provider "QQ". Some stages map their
 * upstream's callback result into the next stage's processor; others build the next input from
 * their own input and call their upstream directly. Callers must feed the stages in order (app id,
 * QqAuthorize, Boolean), each one unlocked by the previous success. The Tencent instance built
 * into one flow is shared by its pairing and token-saving stages, and it receives the access token
 * and open id once authorize succeeds.
 */
package com.liulishuo.russell.qq

import android.app.Activity
import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthResponseNarrowing
import com.liulishuo.russell.InitiateOAuthImplicit
import com.liulishuo.russell.InitiateOAuthImplicitWithoutProvider
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.compose
import com.liulishuo.russell.identityOf
import com.liulishuo.russell.outer
import com.liulishuo.russell.withProvider
import com.liulishuo.russell.withResult
import com.liulishuo.russell.wrapProcessor
import com.liulishuo.russell.wrapWithDescriptors
import com.liulishuo.russell.internal.CachedFunction
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOps
import com.tencent.tauth.Tencent

/**
 * Builds the part of the chain tied to one Tencent client: given a QqAuthorize, it runs the SDK
 * check step with the client attached and stores the returned token. Its success value is a
 * processor that expects a QqSignupRequest.
 */
internal fun buildQqFlow(
  tencent: Tencent
): (ProcessorSuccess<QqAuthorize>, AuthFlow, Context,
    (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<QqSignupRequest>, AuthFlow, Context,
        (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit
) -> () -> Unit {
  val authorizeInput = identityOf(QqAuthorize)
  val sdkAction = identityOf(CheckQqSdkAction)

  // TencentPairing attaches tencent to the QqAuthorize reported by the SDK check step. As called
  // below, the combined flow takes a Pair<Tencent, QqAuthorize> and reports a QqAuthResponse.
  val authorizeFlow = identityOf(
      authorizeInput outer TencentPairing(sdkAction, tencent))

  val pairedFlow = identityOf(
      object : (ProcessorSuccess<QqAuthorize>, AuthFlow, Context,
          (Either<Throwable, ProcessorSuccess<QqAuthResponse>>) -> Unit) -> () -> Unit {

        override operator fun invoke(
          subStatus: ProcessorSuccess<QqAuthorize>,
          flow: AuthFlow, context: Context,
          cb: (Either<Throwable, ProcessorSuccess<QqAuthResponse>>) -> Unit
        ): () -> Unit {
          // A throw while building the pair is wrapped with the current descriptors and sent to cb
          // at once, before any upstream work starts.
          val paired: Either<Throwable, Pair<Tencent, QqAuthorize>> = try {
            Right(tencent to subStatus.result)
          } catch (e: Throwable) {
            Left(ProcessorException.wrapWithDescriptors(e, subStatus.descriptors))
          }
          return when (paired) {
            is Left -> {
              cb(Left(paired.value))
              // Nothing was started, so there is nothing to cancel and an empty cancel function is
              // returned.
              noOps()
            }
            is Right -> authorizeFlow(subStatus.update(paired.value), flow, context, cb)
          }
        }

      })

  // AccessTokenSaver turns the QqAuthResponse into the next-stage processor and writes the token
  // into this same tencent.
  return AccessTokenSaver(pairedFlow, tencent)
}

/**
 * Picks the Activity from either input shape. The fragment branch yields whatever
 * fragment.activity holds, which may be null.
 */
fun getAuthorizeInput(activity: QqAuthorize): Activity? = when (activity.input) {
  is QqAuthorize.AuthorizeInput.FragmentInput -> activity.input.fragment.activity
  is QqAuthorize.AuthorizeInput.ActivityInput -> activity.input.activity
}

/**
 * First stage: runs the app-id step, which reports an app id together with a Tencent client. It
 * replies with a processor for QqAuthorize, built by buildQqFlow for that client and bound to that
 * app id.
 */
private class CancellableFlow(
  private val upstream: (ProcessorSuccess<String>, AuthFlow, Context,
      (Either<Throwable, ProcessorSuccess<Pair<String, Tencent>>>) -> Unit) -> () -> Unit
) : (ProcessorSuccess<String>, AuthFlow, Context,
    (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<QqAuthorize>, AuthFlow, Context,
        (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<Boolean>, AuthFlow, Context,
            (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit
    ) -> () -> Unit>>) -> Unit
) -> () -> Unit {
  override operator fun invoke(
    subStatus: ProcessorSuccess<String>, flow: AuthFlow, context: Context,
    callback: (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<QqAuthorize>, AuthFlow, Context,
        (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<Boolean>, AuthFlow, Context,
            (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit
    ) -> () -> Unit>>) -> Unit
  ): () -> Unit {
    // Returned as this stage's cancel function, so cancelling it reaches the upstream handle
    // registered here.
    val disposable = CompositeDisposable()
    disposable.addOrDispose(upstream(subStatus, flow, context) { inner ->
      // results arriving after disposal are dropped
      if (!disposable.isDisposed()) {
        // Upstream Left values pass through unchanged. A throw while building the next stage, for
        // example from buildQqFlow, becomes Left(e) without descriptors.
        val mapped = try {
          when (inner) {
            is Right -> {
              val (appId, tencent) = inner.value.result
              Right(AppIdBinding(identityOf(buildQqFlow(tencent)), appId))
            }
            is Left -> inner
          }
        } catch (e: Throwable) {
          Left(e)
        }
        // On success the outgoing value is built from inner via withResult, with the new processor
        // as its result.
        callback(when (mapped) {
          is Right -> inner.withResult(mapped.value)
          is Left -> mapped
        })
      }
    })
    return disposable
  }
}

/**
 * Runs the QqAuthorize flow. When that flow yields a processor expecting QqSignupRequest, this
 * hands back a SignupFlagBinding in its place, so the caller supplies only a Boolean and the appId
 * stored here is filled in.
 */
private class AppIdBinding(
  private val upstream: (ProcessorSuccess<QqAuthorize>, AuthFlow, Context,
      (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<QqSignupRequest>, AuthFlow, Context,
          (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit
  ) -> () -> Unit,
  private val appId: String
) : (ProcessorSuccess<QqAuthorize>, AuthFlow, Context,
    (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<Boolean>, AuthFlow, Context,
        (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit
) -> () -> Unit {
  override operator fun invoke(
    subStatus: ProcessorSuccess<QqAuthorize>, flow: AuthFlow, context: Context,
    callback: (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<Boolean>, AuthFlow, Context,
        (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit
  ): () -> Unit {
    // Same cancel-and-drop scheme as CancellableFlow: the upstream handle is registered here and
    // this disposable is returned.
    val disposable = CompositeDisposable()
    disposable.addOrDispose(upstream(subStatus, flow, context) { inner ->
      if (!disposable.isDisposed()) {
        val mapped = try {
          when (inner) {
            is Right -> Right(SignupFlagBinding(identityOf(inner.value.result), appId))
            is Left -> inner
          }
        } catch (e: Throwable) {
          Left(e)
        }
        callback(when (mapped) {
          is Right -> inner.withResult(mapped.value)
          is Left -> mapped
        })
      }
    })
    return disposable
  }
}

/**
 * Turns the Boolean into QqSignupRequest(appId, flag): for example, appId "a" and true give
 * QqSignupRequest("a", true). That request is passed to upstream with the same flow, context and
 * callback.
 */
private class SignupFlagBinding(
  private val upstream: (ProcessorSuccess<QqSignupRequest>, AuthFlow, Context,
      (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit,
  private val appId: String
) : (ProcessorSuccess<Boolean>, AuthFlow, Context,
    (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit {
  override operator fun invoke(
    subStatus: ProcessorSuccess<Boolean>, flow: AuthFlow, context: Context,
    callback: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit
  ): () -> Unit {
    // A throw while constructing the request is wrapped with subStatus.descriptors and reported
    // before noOps() is returned.
    val request: Either<Throwable, QqSignupRequest> = try {
      Right(QqSignupRequest(appId, subStatus.result))
    } catch (e: Throwable) {
      Left(ProcessorException.wrapWithDescriptors(e, subStatus.descriptors))
    }
    return when (request) {
      is Left -> {
        callback(Left(request.value))
        noOps()
      }
      is Right -> upstream(subStatus.update(request.value), flow, context, callback)
    }
  }
}

/**
 * Entry of the chain: wrapProcessor(QqInitAction) supplies the app id and Tencent pair that
 * CancellableFlow consumes.
 */
private val appIdFlow =
  CancellableFlow(identityOf(wrapProcessor(QqInitAction)))

/**
 * Final request step: tags the request with provider "QQ" and runs InitiateOAuthImplicit on it.
 * compose then attaches AuthResponseNarrowing, so the callback receives a
 * MaybeAuthenticationResult.
 */
internal val authProcessor: (ProcessorSuccess<InitiateOAuthImplicitWithoutProvider>, AuthFlow, Context,
    (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit = run {
  val implicitFlow = identityOf(InitiateOAuthImplicit)
  identityOf(object : (ProcessorSuccess<InitiateOAuthImplicitWithoutProvider>, AuthFlow,
      Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit {

    override operator fun invoke(subStatus: ProcessorSuccess<InitiateOAuthImplicitWithoutProvider>,
        flow: AuthFlow, context: Context,
        callback: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit
    ): () -> Unit {
      // A throw from withProvider is wrapped with the descriptors and reported at once. In that
      // case the implicit flow is never started.
      val request: Either<Throwable, InitiateOAuthImplicit> = try {
        Right(subStatus.result.withProvider("QQ"))
      } catch (e: Throwable) {
        Left(ProcessorException.wrapWithDescriptors(e, subStatus.descriptors))
      }
      return when (request) {
        is Left -> {
          callback(Left(request.value))
          noOps()
        }
        is Right -> implicitFlow(subStatus.update(request.value), flow, context, callback)
      }
    }

  }) compose AuthResponseNarrowing
}

/**
 * Runs upstream on any input A and, on success, pairs its QqAuthorize with tencent. The type
 * parameter A lets this wrap the SDK check step whatever that step takes.
 */
private class TencentPairing<A>(
  private val upstream: (ProcessorSuccess<A>, AuthFlow, Context,
      (Either<Throwable, ProcessorSuccess<QqAuthorize>>) -> Unit) -> () -> Unit,
  private val tencent: Tencent
) : (ProcessorSuccess<A>, AuthFlow, Context,
    (Either<Throwable, ProcessorSuccess<Pair<Tencent, QqAuthorize>>>) -> Unit) -> () -> Unit {
  override operator fun invoke(
    subStatus: ProcessorSuccess<A>, flow: AuthFlow, context: Context,
    callback: (Either<Throwable, ProcessorSuccess<Pair<Tencent, QqAuthorize>>>) -> Unit
  ): () -> Unit {
    val disposable = CompositeDisposable()
    disposable.addOrDispose(upstream(subStatus, flow, context) { inner ->
      if (!disposable.isDisposed()) {
        // Upstream failures pass through unchanged, and a throw while pairing becomes Left(e).
        val mapped = try {
          when (inner) {
            is Right -> Right(tencent to inner.value.result)
            is Left -> inner
          }
        } catch (e: Throwable) {
          Left(e)
        }
        callback(when (mapped) {
          is Right -> inner.withResult(mapped.value)
          is Left -> mapped
        })
      }
    })
    return disposable
  }
}

/**
 * Receives the QqAuthResponse from the authorize flow, stores its credentials in tencent, and
 * yields a processor that finishes login once the signup request arrives.
 */
private class AccessTokenSaver(
  private val upstream: (ProcessorSuccess<QqAuthorize>, AuthFlow, Context,
      (Either<Throwable, ProcessorSuccess<QqAuthResponse>>) -> Unit) -> () -> Unit,
  private val tencent: Tencent
) : (ProcessorSuccess<QqAuthorize>, AuthFlow, Context,
    (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<QqSignupRequest>, AuthFlow, Context,
        (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit
) -> () -> Unit {
  override operator fun invoke(
    subStatus: ProcessorSuccess<QqAuthorize>, flow: AuthFlow, context: Context,
    callback: (Either<Throwable, ProcessorSuccess<(ProcessorSuccess<QqSignupRequest>, AuthFlow, Context,
        (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit>>) -> Unit
  ): () -> Unit {
    val disposable = CompositeDisposable()
    disposable.addOrDispose(upstream(subStatus, flow, context) { inner ->
      if (!disposable.isDisposed()) {
        val mapped = try {
          when (inner) {
            is Right -> {
              // Writing the token and open id happens inside the try. A throw from the Tencent
              // setters is therefore reported as Left(e), and no next stage is produced.
              val response = inner.value.result
              // keep the Tencent instance logged in with the received token
              tencent.setAccessToken(response.accessToken, response.expiresIn)
              tencent.setOpenId(response.openId)
              // The response is captured so the later signup stage can reuse its access token and
              // open id.
              Right(ImplicitRequestBuilder(identityOf(authProcessor), response))
            }
            is Left -> inner
          }
        } catch (e: Throwable) {
          Left(e)
        }
        callback(when (mapped) {
          is Right -> inner.withResult(mapped.value)
          is Left -> mapped
        })
      }
    })
    return disposable
  }
}

/**
 * Last builder: merges the signup request with the saved QQ response. For example, appId "a",
 * isSignup false, accessToken "t" and openId "o" give InitiateOAuthImplicitWithoutProvider("a",
 * "t", "o", false), which authProcessor then tags with "QQ".
 */
private class ImplicitRequestBuilder(
  private val upstream: (ProcessorSuccess<InitiateOAuthImplicitWithoutProvider>, AuthFlow, Context,
      (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit,
  private val response: QqAuthResponse
) : (ProcessorSuccess<QqSignupRequest>, AuthFlow, Context,
    (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit {
  override operator fun invoke(
    subStatus: ProcessorSuccess<QqSignupRequest>, flow: AuthFlow, context: Context,
    callback: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit
  ): () -> Unit {
    // Reading subStatus.result or constructing the request may throw. That throw is wrapped with
    // the descriptors and sent to the callback, and noOps() is returned.
    val request: Either<Throwable, InitiateOAuthImplicitWithoutProvider> = try {
      val signup = subStatus.result
      Right(InitiateOAuthImplicitWithoutProvider(signup.appId, response.accessToken, response.openId,
          signup.isSignup))
    } catch (e: Throwable) {
      Left(ProcessorException.wrapWithDescriptors(e, subStatus.descriptors))
    }
    return when (request) {
      is Left -> {
        callback(Left(request.value))
        noOps()
      }
      is Right -> upstream(subStatus.update(request.value), flow, context, callback)
    }
  }
}
