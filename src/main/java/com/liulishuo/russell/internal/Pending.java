/*
 * Wraps one Function0 callback field exposed through a read-only getter.
 */
package com.liulishuo.russell.internal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class Pending {
    private Function0<Unit> callback;

    public final Function0<Unit> getCallback() {
        return this.callback;
    }
}
