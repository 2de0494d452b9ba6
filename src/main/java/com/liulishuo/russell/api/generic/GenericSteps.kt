package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.EnvelopedProcessor
import com.liulishuo.russell.Envelope
import com.liulishuo.russell.internal.Either

/**
 * Starts [processor] with [input] in this flow (an empty descriptor list), as the generic APIs'
 * steps start their processor.
 */
fun <T, R> AuthFlow.startFresh(
    processor: EnvelopedProcessor<T, R>,
    input: T,
    android: Context,
    callback: (Either<Throwable, Envelope<R>>) -> Unit
): () -> Unit = processor.startFresh(input, android, callback)

/**
 * Binds a continuation to this flow: the returned function runs [processor] with a plain input
 * here and gives the plain result (its descriptors dropped).
 */
fun <B, R> AuthFlow.inject(processor: EnvelopedProcessor<B, R>): (B, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit =
    { input, android, callback -> processor.process(input, android, callback) }
