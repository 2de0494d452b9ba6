/*
 * wget maps an A to a string paired with either a Throwable or a B; Companion points at a
 * member-less singleton, and Keep tells shrinkers to retain the interface.
 */
package com.liulishuo.russell.internal.optics;

import androidx.annotation.Keep;

import com.liulishuo.russell.internal.Either;

import kotlin.Pair;

@Keep
public interface WGetter<A, B> {
    WGetterDefaults Companion = WGetterDefaults.INSTANCE;

    public static final class WGetterDefaults {
        static final com.liulishuo.russell.internal.optics.WGetter.WGetterDefaults INSTANCE = new com.liulishuo.russell.internal.optics.WGetter.WGetterDefaults();

        private WGetterDefaults() {
        }
    }

    Pair<String, Either<Throwable, B>> wget(A a);
}
