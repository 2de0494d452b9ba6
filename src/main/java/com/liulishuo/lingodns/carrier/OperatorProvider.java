/*
 * Supplies an operator string, with an init hook taking an Android Context.
 */
package com.liulishuo.lingodns.carrier;

import android.content.Context;

public interface OperatorProvider {

    String getOperator();

    void init(Context context);
}
