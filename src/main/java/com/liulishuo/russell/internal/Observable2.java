/*
 * Subscribing takes a callback for each value and returns a Function0.
 */
package com.liulishuo.russell.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface Observable2<T> {
    Function0<Unit> subscribe(Function1<? super T, Unit> function1);

}
