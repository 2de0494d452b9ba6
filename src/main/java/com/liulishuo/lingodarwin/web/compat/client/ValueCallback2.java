/*
 * Engine-neutral one-value callback, implemented over X5 callbacks and anonymously in JsEvaluator.
 */
package com.liulishuo.lingodarwin.web.compat.client;

public interface ValueCallback2<T> {
    void onReceiveValue(T t);
}
