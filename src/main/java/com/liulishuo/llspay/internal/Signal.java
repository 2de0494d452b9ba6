package com.liulishuo.llspay.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A signal that can be observed by subscribing a callback.
 */
public interface Signal<T> {

    /**
     * Lets callers reach the factory as Signal.INSTANCE without naming the nested class.
     */
    Companion INSTANCE = Companion.INSTANCE;
    /**
     * Subscribe for a signal by supplying a callback.
     *
     * @return a function that unsubscribes the callback again.
     */
    Function0<Unit> subscribe(Function1<? super T, Unit> onEvent);

    final class Companion {
        static final Companion INSTANCE = new Companion();
        private Companion() {
            /* no op */
        }

        /**
         * Every call returns a new Observable2, so subscribers of one signal never see events of
         * another.
         */
        public final <T> Observable2<T> create() {
            return new Observable2<T>();
        }
    }
}
