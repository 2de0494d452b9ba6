/*
 * A cancellable flow whose first step takes data and a Context.
 */
package com.liulishuo.russell.api.generic;

import android.content.Context;

public interface GenericFlow<A> extends Cancellable {
    void step1(A data, Context context);
}
