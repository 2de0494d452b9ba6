package com.liulishuo.russell;

import com.liulishuo.russell.internal.Either;

import kotlin.Metadata;

/**
 * Failures come back on the Throwable side of the Either, and cls fixes T.
 */
@Metadata
public interface Decoder<A> {
    <T> Either<Throwable, T> request(A a, String str, Class<T> cls);
}
