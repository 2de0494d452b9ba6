/*
 * Adapts a possibly null X5 JsResult to ConfirmResult.
 */
package com.liulishuo.lingodarwin.web.compat.x5;

import com.tencent.smtt.export.external.interfaces.JsResult;

import com.liulishuo.lingodarwin.web.compat.client.ConfirmResult;

public final class X5ConfirmResult implements ConfirmResult {
    private final JsResult confirmResult;

    public X5ConfirmResult(@androidx.annotation.Nullable JsResult jsResult) {
        this.confirmResult = jsResult;
    }

    @Override
    public void confirm() {
        JsResult jsResult = this.confirmResult;
        // The constructor accepts null, so with no wrapped result confirm does nothing instead of
        // throwing.
        if (jsResult != null) {
            jsResult.confirm();
        }
    }
}
