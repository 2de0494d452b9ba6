/*
 * An RxJava 2 mapping function that unwraps a ProcessorSuccess into its result value.
 */
package com.liulishuo.russell.api.rxjava2

import com.liulishuo.russell.ProcessorSuccess
import io.reactivex.functions.Function

internal class ResultMapper<B> : Function<ProcessorSuccess<B>, B> {
  override fun apply(v: ProcessorSuccess<B>): B = v.result
}
