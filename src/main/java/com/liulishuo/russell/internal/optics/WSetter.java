/*
 * wset takes an A and a B and returns a string paired with either a Throwable or a result of type
 * A, the same type as its first argument; Companion and Keep match WGetter.
 */
package com.liulishuo.russell.internal.optics;

import androidx.annotation.Keep;

import com.liulishuo.russell.internal.Either;

import kotlin.Pair;

@Keep
public interface WSetter<A, B> {
    WSetterDefaults Companion = WSetterDefaults.INSTANCE;

    public static final class WSetterDefaults {
        static final com.liulishuo.russell.internal.optics.WSetter.WSetterDefaults INSTANCE = new com.liulishuo.russell.internal.optics.WSetter.WSetterDefaults();

        private WSetterDefaults() {
        }
    }

    Pair<String, Either<Throwable, A>> wset(A a, B b);
}
