/*
 * Single-method callback; its X5 implementation confirms a wrapped JsResult when present.
 */
package com.liulishuo.lingodarwin.web.compat.client;

public interface ConfirmResult {
    void confirm();
}
