/*
 * Builds the Wechat sign-in and bind chains as nested, curried processors. Each stage runs one
 * asynchronous step and then hands its caller another processor that waits for the next input. The
 * login path has four steps: it resolves an IWXAPI for a WechatInit, then runs wechatApi on a
 * WechatAuthorize to check installation and get an auth code, then takes a Boolean to form
 * WechatLoginInfo, and finally sends an InitiateOAuthCodeWithoutProvider through initiateAuth.
 * bindFlow has no install check and turns the auth code plus WechatBindInfo into a BindOAuthCode.
 * Each async stage owns a CompositeDisposable, and once that is disposed any late result is
 * dropped and the callback is never called.
 */
package com.liulishuo.russell.wechat

import com.liulishuo.russell.AuthResponseNarrowing
import com.liulishuo.russell.BindOAuthCode
import com.liulishuo.russell.InitiateOAuthCode
import com.liulishuo.russell.InitiateOAuthCodeWithoutProvider
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.Processor
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.asProcessor
import com.liulishuo.russell.initiateOAuthCode
import com.liulishuo.russell.internal.CachedFunction
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOp
import com.liulishuo.russell.replaceResult
import com.liulishuo.russell.then
import com.liulishuo.russell.withInput
import com.liulishuo.russell.wrap
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Adds the "WECHAT" provider to an InitiateOAuthCodeWithoutProvider, runs the generic
 * InitiateOAuthCode processor, and narrows its response to MaybeAuthenticationResult through
 * AuthResponseNarrowing.
 */
val initiateAuth: Processor<InitiateOAuthCodeWithoutProvider, MaybeAuthenticationResult> = run {
  val initiate = InitiateOAuthCode.asProcessor()
  // Any exception thrown while building the request is wrapped with the input's descriptors and
  // reported as Left, so the caller sees it through the callback and not as a throw.
  val withProvider: Processor<InitiateOAuthCodeWithoutProvider, InitiateOAuthCode.Response> = { success, authContext, android, callback ->
    val created: Either<Throwable, InitiateOAuthCode> = try {
      Right(initiateOAuthCode(success.result, "WECHAT"))
    } catch (e: Throwable) {
      Left(e)
    }
    val checked: Either<Throwable, InitiateOAuthCode> = when (created) {
      is Right -> created
      is Left -> Left(ProcessorException.wrap(created.value, success.descriptors))
    }
    when (checked) {
      is Left -> {
        callback(Left(checked.value))
        // No downstream work was started, so an empty disposable is returned after the synchronous
        // failure callback.
        noOp()
      }
      is Right -> initiate(success.withResult(checked.value), authContext, android, callback)
    }
  }
  withProvider.asProcessor().then(AuthResponseNarrowing)
}

// Resolves the Wechat API for an init value, then chains authorization and login.
private val loginFlow: Processor<WechatInit, Processor<WechatAuthorize, Processor<Boolean, MaybeAuthenticationResult>>> = run {
  // withInput keeps the WechatInit next to the resolved API, which is why the result below is read
  // as a Pair of init and IWXAPI.
  val resolveApi = WechatApiProcessor.withInput().asProcessor()
  // The returned disposable wraps the API lookup, and disposing it before the lookup answers
  // suppresses the callback entirely.
  val flow: Processor<WechatInit, Processor<WechatAuthorize, Processor<Boolean, MaybeAuthenticationResult>>> = { success, authContext, android, callback ->
    val disposable = CompositeDisposable()
    disposable.add(resolveApi(success, authContext, android) { inner ->
      if (!disposable.isDisposed()) {
        // Uses two layers of Either. The inner mapping's Left is rethrown, so it and any other
        // exception both land in this outer catch, and the result is then flattened to a single
        // Either. A failed lookup or any throw yields Left, and a success yields Right of the next
        // processor.
        val outcome: Either<Throwable, Either<Throwable, Processor<WechatAuthorize, Processor<Boolean, MaybeAuthenticationResult>>>> = try {
          val resolved: Either<Throwable, Pair<WechatInit, IWXAPI>> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          val mapped: Either<Throwable, Either<Throwable, Processor<WechatAuthorize, Processor<Boolean, MaybeAuthenticationResult>>>> = try {
            Right(when (resolved) {
              is Right -> {
                val (init, api) = resolved.value
                // The init is captured here and its appId is reused later when the Boolean step
                // builds WechatLoginInfo, so each returned processor is tied to the API and app id
                // of this one lookup.
                val authorize = api.wechatApi().asProcessor()
                // Same shape as the outer flow, one level deeper: it runs authorization and, on
                // success, replaces the result with a login processor that takes a Boolean.
                val authorizeNext: Processor<WechatAuthorize, Processor<Boolean, MaybeAuthenticationResult>> = { authorizeSuccess, authorizeContext, authorizeAndroid, authorizeCallback ->
                  val authorizeDisposable = CompositeDisposable()
                  authorizeDisposable.add(authorize(authorizeSuccess, authorizeContext, authorizeAndroid) { authorized ->
                    if (!authorizeDisposable.isDisposed()) {
                      val authorizeOutcome: Either<Throwable, Either<Throwable, Processor<Boolean, MaybeAuthenticationResult>>> = try {
                        val loginResult: Either<Throwable, Processor<WechatLoginInfo, MaybeAuthenticationResult>> = when (authorized) {
                          is Right -> Right(authorized.value.result)
                          is Left -> authorized
                        }
                        val loginMapped: Either<Throwable, Either<Throwable, Processor<Boolean, MaybeAuthenticationResult>>> = try {
                          Right(when (loginResult) {
                            is Right -> {
                              val loginNext = loginResult.value.asProcessor()
                              // Adapts the WechatLoginInfo step so it takes only a Boolean; for
                              // example a flag of true with an init appId of A becomes
                              // WechatLoginInfo(A, true) before loginNext runs.
                              val login: Processor<Boolean, MaybeAuthenticationResult> = { loginSuccess, loginContext, loginAndroid, loginCallback ->
                                val info: Either<Throwable, WechatLoginInfo> = try {
                                  val flag: Boolean = loginSuccess.result
                                  Right(WechatLoginInfo(init.appId, flag))
                                } catch (e: Throwable) {
                                  Left(e)
                                }
                                val checked: Either<Throwable, WechatLoginInfo> = when (info) {
                                  is Right -> info
                                  is Left -> Left(ProcessorException.wrap(info.value, loginSuccess.descriptors))
                                }
                                when (checked) {
                                  is Left -> {
                                    loginCallback(Left(checked.value))
                                    noOp()
                                  }
                                  is Right -> loginNext(loginSuccess.withResult(checked.value), loginContext, loginAndroid, loginCallback)
                                }
                              }
                              Right(login)
                            }
                            is Left -> loginResult
                          })
                        } catch (e: Throwable) {
                          Left(e)
                        }
                        // A Left from loginMapped is thrown so the catch just below turns it into
                        // authorizeOutcome's Left, the same as an exception from anywhere in this
                        // block.
                        when (loginMapped) {
                          is Left -> throw loginMapped.value
                          is Right -> Right(loginMapped.value)
                        }
                      } catch (e: Throwable) {
                        Left(e)
                      }
                      // authorizeFlattened is Right only when authorized was Right, so
                      // replaceResult keeps the authorize step's descriptors and swaps in the
                      // login processor.
                      val authorizeFlattened: Either<Throwable, Processor<Boolean, MaybeAuthenticationResult>> = when (authorizeOutcome) {
                        is Left -> authorizeOutcome
                        is Right -> authorizeOutcome.value
                      }
                      authorizeCallback(when (authorizeFlattened) {
                        is Left -> authorizeFlattened
                        is Right -> authorized.replaceResult(authorizeFlattened.value)
                      })
                    }
                  })
                  authorizeDisposable
                }
                Right(authorizeNext)
              }
              is Left -> resolved
            })
          } catch (e: Throwable) {
            Left(e)
          }
          when (mapped) {
            is Left -> throw mapped.value
            is Right -> Right(mapped.value)
          }
        } catch (e: Throwable) {
          Left(e)
        }
        val flattened: Either<Throwable, Processor<WechatAuthorize, Processor<Boolean, MaybeAuthenticationResult>>> = when (outcome) {
          is Left -> outcome
          is Right -> outcome.value
        }
        // flattened is Right only when inner was Right, so replaceResult keeps the lookup's
        // descriptors and swaps only the result; a Left from the lookup reaches the callback
        // unchanged.
        callback(when (flattened) {
          is Left -> flattened
          is Right -> inner.replaceResult(flattened.value)
        })
      }
    })
    disposable
  }
  flow
}

// Checks that Wechat is installed, authorizes, then builds the login step from the returned code.
fun IWXAPI.wechatApi(): Processor<WechatAuthorize, Processor<WechatLoginInfo, MaybeAuthenticationResult>> {
  val authorize = WechatAuthorize.asProcessor()
  // Reads isWXAppInstalled each time the processor runs, not when wechatApi is called. A missing
  // app becomes a WechatNotInstalledException wrapped with the input's descriptors, and authorize
  // is never started.
  val checkInstalled: Processor<WechatAuthorize, WechatAuthCode> = { success, authContext, android, callback ->
    val paired: Either<Throwable, Pair<IWXAPI, WechatAuthorize>> = try {
      val result = success.result
      if (!isWXAppInstalled) {
        throw WechatNotInstalledException()
      }
      // The receiver API is paired with the request because the WechatAuthorize processor takes
      // both as its input.
      Right(this to result)
    } catch (e: Throwable) {
      Left(e)
    }
    val checked: Either<Throwable, Pair<IWXAPI, WechatAuthorize>> = when (paired) {
      is Right -> paired
      is Left -> Left(ProcessorException.wrap(paired.value, success.descriptors))
    }
    when (checked) {
      is Left -> {
        callback(Left(checked.value))
        noOp()
      }
      is Right -> authorize(success.withResult(checked.value), authContext, android, callback)
    }
  }
  val authorizeFlow = checkInstalled.asProcessor()
  return { success, authContext, android, callback ->
    val disposable = CompositeDisposable()
    // Failures from the install check or from authorization arrive here as Left and are passed to
    // the callback without further wrapping.
    disposable.add(authorizeFlow(success, authContext, android) { inner ->
      if (!disposable.isDisposed()) {
        val outcome: Either<Throwable, Either<Throwable, Processor<WechatLoginInfo, MaybeAuthenticationResult>>> = try {
          val resolved: Either<Throwable, WechatAuthCode> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          val mapped: Either<Throwable, Either<Throwable, Processor<WechatLoginInfo, MaybeAuthenticationResult>>> = try {
            Right(when (resolved) {
              is Right -> {
                val code = resolved.value
                // initiateAuth adds the provider and narrows the response, and the login step
                // always sends the code captured from this one authorization.
                val initiate = initiateAuth.asProcessor()
                val login: Processor<WechatLoginInfo, MaybeAuthenticationResult> = { loginSuccess, loginContext, loginAndroid, loginCallback ->
                  val request: Either<Throwable, InitiateOAuthCodeWithoutProvider> = try {
                    // WechatLoginInfo destructures into appId and flag, and these with the auth
                    // code form the request that has no provider yet; for example appId A, code C
                    // and flag false give InitiateOAuthCodeWithoutProvider(A, C, false).
                    val (appId, flag) = loginSuccess.result
                    Right(InitiateOAuthCodeWithoutProvider(appId, code.code, flag))
                  } catch (e: Throwable) {
                    Left(e)
                  }
                  val checked: Either<Throwable, InitiateOAuthCodeWithoutProvider> = when (request) {
                    is Right -> request
                    is Left -> Left(ProcessorException.wrap(request.value, loginSuccess.descriptors))
                  }
                  when (checked) {
                    is Left -> {
                      loginCallback(Left(checked.value))
                      noOp()
                    }
                    is Right -> initiate(loginSuccess.withResult(checked.value), loginContext, loginAndroid, loginCallback)
                  }
                }
                Right(login)
              }
              is Left -> resolved
            })
          } catch (e: Throwable) {
            Left(e)
          }
          when (mapped) {
            is Left -> throw mapped.value
            is Right -> Right(mapped.value)
          }
        } catch (e: Throwable) {
          Left(e)
        }
        // Collapses the nested result so the callback receives one Either: Left for any failure,
        // or Right of the login processor.
        val flattened: Either<Throwable, Processor<WechatLoginInfo, MaybeAuthenticationResult>> = when (outcome) {
          is Left -> outcome
          is Right -> outcome.value
        }
        callback(when (flattened) {
          is Left -> flattened
          is Right -> inner.replaceResult(flattened.value)
        })
      }
    })
    // Disposing this handle only stops delivery of the authorization result; the login processor
    // handed out earlier returns initiate's own disposable when it runs.
    disposable
  }
}

// Authorizes, then builds the bind step from the returned code.
val bindFlow: Processor<Pair<IWXAPI, WechatAuthorize>, Processor<WechatBindInfo, BindOAuthCode.Response>> = run {
  // Unlike wechatApi, there is no isWXAppInstalled check here; the caller supplies the IWXAPI
  // paired with the WechatAuthorize.
  val authorize = WechatAuthorize.asProcessor()
  val flow: Processor<Pair<IWXAPI, WechatAuthorize>, Processor<WechatBindInfo, BindOAuthCode.Response>> = { success, authContext, android, callback ->
    val disposable = CompositeDisposable()
    disposable.add(authorize(success, authContext, android) { inner ->
      if (!disposable.isDisposed()) {
        // Same two-level Either flattening as the login flows: any Left or exception becomes a
        // single Left, and success becomes Right of the bind processor.
        val outcome: Either<Throwable, Either<Throwable, Processor<WechatBindInfo, BindOAuthCode.Response>>> = try {
          val resolved: Either<Throwable, WechatAuthCode> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          val mapped: Either<Throwable, Either<Throwable, Processor<WechatBindInfo, BindOAuthCode.Response>>> = try {
            Right(when (resolved) {
              is Right -> {
                val code = resolved.value
                val bindCode = BindOAuthCode.asProcessor()
                val bind: Processor<WechatBindInfo, BindOAuthCode.Response> = { bindSuccess, bindContext, bindAndroid, bindCallback ->
                  val request: Either<Throwable, BindOAuthCode> = try {
                    // WechatBindInfo destructures into appId, token and flag, and these together
                    // with the captured auth code and the fixed "WECHAT" provider fill
                    // BindOAuthCode. Failures are wrapped with the bind input's descriptors.
                    val (appId, token, flag) = bindSuccess.result
                    Right(BindOAuthCode("WECHAT", appId, code.code, token, flag))
                  } catch (e: Throwable) {
                    Left(e)
                  }
                  val checked: Either<Throwable, BindOAuthCode> = when (request) {
                    is Right -> request
                    is Left -> Left(ProcessorException.wrap(request.value, bindSuccess.descriptors))
                  }
                  when (checked) {
                    is Left -> {
                      bindCallback(Left(checked.value))
                      noOp()
                    }
                    is Right -> bindCode(bindSuccess.withResult(checked.value), bindContext, bindAndroid, bindCallback)
                  }
                }
                Right(bind)
              }
              is Left -> resolved
            })
          } catch (e: Throwable) {
            Left(e)
          }
          when (mapped) {
            is Left -> throw mapped.value
            is Right -> Right(mapped.value)
          }
        } catch (e: Throwable) {
          Left(e)
        }
        val flattened: Either<Throwable, Processor<WechatBindInfo, BindOAuthCode.Response>> = when (outcome) {
          is Left -> outcome
          is Right -> outcome.value
        }
        // A Right here keeps authorization's descriptors through replaceResult, and the callback
        // is skipped if the disposable was already disposed.
        callback(when (flattened) {
          is Left -> flattened
          is Right -> inner.replaceResult(flattened.value)
        })
      }
    })
    disposable
  }
  // flow is the value of run, so bindFlow is one shared processor, and each time it is invoked it
  // creates its own CompositeDisposable.
  flow
}
