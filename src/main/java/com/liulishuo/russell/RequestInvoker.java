package com.liulishuo.russell;

import android.content.Context;

import com.liulishuo.russell.internal.Either;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Starts a request for a flow and an input within a Context, reports either a Throwable or a
 * result to the callback, and returns a Function0.
 */
public interface RequestInvoker<T, R> {
    Function0<Unit> invoke(
            AuthFlow authFlow,
            T t,
            Context context,
            Function1<? super Either<? extends Throwable, ? extends R>, Unit> function1
    );
}
