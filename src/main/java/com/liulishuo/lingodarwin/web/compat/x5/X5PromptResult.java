/*
 * Wraps a possibly null X5 JsPromptResult behind PromptResult; the stored result is not read by
 * this class.
 */
package com.liulishuo.lingodarwin.web.compat.x5;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;

import com.liulishuo.lingodarwin.web.compat.client.PromptResult;

public final class X5PromptResult implements PromptResult {
    private final JsPromptResult promptResult;

    public X5PromptResult(@androidx.annotation.Nullable JsPromptResult jsPromptResult) {
        this.promptResult = jsPromptResult;
    }
}
