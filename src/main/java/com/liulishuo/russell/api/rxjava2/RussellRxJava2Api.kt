package com.liulishuo.russell.api.rxjava2

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.LoginCancelledException
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.GeetestParams
import com.liulishuo.russell.GeetestValue
import com.liulishuo.russell.ProcessorSource
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import io.reactivex.Single
import io.reactivex.SingleEmitter

interface RussellRxJava2Api : AuthFlow {
  /**
   * Convert to a single
   */
  fun <A, B> ProcessorSource<A, B>.toSingle(input: A, android: Context): Single<B> {
    return toSingleTraced(input, android).map(ResultMapper())
  }

  fun <A, B> ProcessorSource<A, B>.toSingleTraced(
    input: A, android: Context
  ): Single<ProcessorSuccess<B>> {
    return Single.create { singleEmitter: SingleEmitter<ProcessorSuccess<B>> ->
      val cancelAction = processor.startFresh(input, android) { r ->
        if (!singleEmitter.isDisposed) {
          when (r) {
            is Left -> singleEmitter.onError(r.value)
            is Right -> {
              singleEmitter.onSuccess(r.value)
            }
          }
        }
      }
      // Disposing the Single runs the cancel action returned by startFresh, stopping the run.
      singleEmitter.setCancellable(CancelAction(cancelAction))
    }
  }

  // Wraps the input together with the activity and the captcha binding.
  fun <A, B> ProcessorSource<GeetestValue<A>, B>.toSingle(
    activity: Activity, gt3Bind: GeetestParams, input: A
  ): Single<B> {
    // The activity also serves as the Context for starting the flow.
    return toSingle(GeetestValue(activity, gt3Bind, input), activity)
  }

  /**
   * Opens a real-name screen (the intent from the real-name routing) and hands back the sign-in
   * result it finishes with: the AuthenticationResult map that AuthResultAction puts in the result
   * intent. A cancelled screen, or one that finishes without that result, is a failure.
   */
  fun resolveRealName(
    intent: Intent,
    activity: FragmentActivity,
    onResolveSuccess: (AuthenticationResult) -> Unit,
    onResolveFailed: (Throwable) -> Unit
  ) {
    val resolver = RealNameResolverFragment()
    resolver.onResult = { resultCode, data ->
      @Suppress("UNCHECKED_CAST")
      val map = data
        ?.takeIf { resultCode == Activity.RESULT_OK }
        ?.getSerializableExtra(AuthenticationResult::class.java.canonicalName) as? Map<String, Any?>
      if (map != null) {
        onResolveSuccess(AuthenticationResult(map))
      } else {
        onResolveFailed(LoginCancelledException("real name not resolved, resultCode=$resultCode"))
      }
    }
    resolver.request = intent
    activity.supportFragmentManager.beginTransaction().add(resolver, RealNameResolverFragment::class.java.name).commitNow()
  }
}
