package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

/**
 * A processor that takes and gives Envelopes (results with the descriptors of the steps they went
 * through); every ProcessStep is one.
 */
typealias EnvelopedProcessor<T, R> = (Envelope<T>, AuthFlow, Context, (Either<Throwable, Envelope<R>>) -> Unit) -> () -> Unit
