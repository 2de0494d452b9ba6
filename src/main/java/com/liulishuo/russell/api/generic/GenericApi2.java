/*
 * Extends GenericFlow with execute, taking a B and a Context.
 */
package com.liulishuo.russell.api.generic;

import android.content.Context;

public interface GenericApi2<A, B> extends GenericFlow<A> {
    void execute(B previous, Context context);
}
