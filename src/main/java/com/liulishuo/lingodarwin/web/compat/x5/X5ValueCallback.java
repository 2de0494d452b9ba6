/*
 * Adapts a possibly null X5 ValueCallback to the engine-neutral ValueCallback2 by passing each
 * value straight through.
 */
package com.liulishuo.lingodarwin.web.compat.x5;

import com.tencent.smtt.sdk.ValueCallback;

import com.liulishuo.lingodarwin.web.compat.client.ValueCallback2;

public final class X5ValueCallback<T> implements ValueCallback2<T> {
    private final ValueCallback<T> callback;

    public X5ValueCallback(@androidx.annotation.Nullable ValueCallback<T> valueCallback) {
        this.callback = valueCallback;
    }

    @Override
    public void onReceiveValue(T t) {
        ValueCallback<T> valueCallback = this.callback;
        // With a null wrapped callback the value is silently dropped.
        if (valueCallback != null) {
            valueCallback.onReceiveValue(t);
        }
    }
}
