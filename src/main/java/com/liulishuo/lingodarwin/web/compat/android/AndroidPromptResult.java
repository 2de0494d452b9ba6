package com.liulishuo.lingodarwin.web.compat.android;

import android.webkit.JsPromptResult;

import com.liulishuo.lingodarwin.web.compat.client.PromptResult;

import kotlin.Metadata;

@Metadata
public final class AndroidPromptResult implements PromptResult {
    private JsPromptResult promptResult;

    public AndroidPromptResult(JsPromptResult jsPromptResult) {
        this.promptResult = jsPromptResult;
    }
}
