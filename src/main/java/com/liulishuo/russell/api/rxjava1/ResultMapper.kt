/*
 * An RxJava 1 mapping function that unwraps a ProcessorSuccess into its result value.
 */
package com.liulishuo.russell.api.rxjava1

import com.liulishuo.russell.ProcessorSuccess
import rx.functions.Func1

internal class ResultMapper<B> : Func1<ProcessorSuccess<B>, B> {

  override fun call(v: ProcessorSuccess<B>): B = v.result

}
