package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Either

interface GenericApi : AuthFlow {

  // Wraps this processing step into a GenericFlow bound to this API.
  fun <A, R> ((ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)).genericApi1(
      callback: ((Either<Throwable, R>) -> Unit)?): GenericFlow<A> {
    // Passes the step, this API and the optional callback; a null callback is allowed.
    return createGenericApi1(this, this@GenericApi, callback)
  }
}
