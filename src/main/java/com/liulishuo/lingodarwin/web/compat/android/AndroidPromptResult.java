/*
 * Wraps an Android JsPromptResult behind the PromptResult interface; the stored result is not read
 * anywhere in this class.
 */
package com.liulishuo.lingodarwin.web.compat.android;

import android.webkit.JsPromptResult;

import com.liulishuo.lingodarwin.web.compat.client.PromptResult;

public final class AndroidPromptResult implements PromptResult {
    private JsPromptResult promptResult;

    public AndroidPromptResult(JsPromptResult jsPromptResult) {
        this.promptResult = jsPromptResult;
    }
}
