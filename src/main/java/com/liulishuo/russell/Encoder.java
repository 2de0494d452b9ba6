package com.liulishuo.russell;

import kotlin.Metadata;

/**
 * Generic in T per call, so one Encoder handles every value type.
 */
@Metadata
public interface Encoder<A> {
    <T> String encode(A a, T t);
}
