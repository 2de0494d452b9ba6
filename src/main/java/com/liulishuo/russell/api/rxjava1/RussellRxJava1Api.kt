/*
 * Turns processor runs into RxJava 1 Singles. toSingleTraced starts a fresh run and emits a Left
 * as an error or a Right as a success. toSingle then maps that success down to the bare result.
 */
package com.liulishuo.russell.api.rxjava1

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.ProcessorSource
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import rx.Single

interface RussellRxJava1Api : AuthFlow {
  fun <A, B> ProcessorSource<A, B>.toSingleTraced(
    input: A,
    android: Context
  ): Single<ProcessorSuccess<B>> {
    return Single.create<ProcessorSuccess<B>> { singleSubscriber ->
      val cd = CompositeDisposable()
      cd.addOrDispose(processor.startFresh(input, android) { fresh ->
        when (fresh) {
          is Left -> singleSubscriber.onError(fresh.value)
          is Right -> singleSubscriber.onSuccess(fresh.value)
        }
      })
      // Ties unsubscription of the Single to cd, which holds what startFresh returned.
      singleSubscriber.add(DisposableSubscription(cd))
    }
  }

  fun <A, B> ProcessorSource<A, B>.toSingle(
    input: A, android: Context
  ): Single<B> {
    return toSingleTraced(input, android).map(ResultMapper())
  }
}
