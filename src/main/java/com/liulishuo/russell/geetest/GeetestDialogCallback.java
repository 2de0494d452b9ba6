/*
 * Wraps an optional GT3Listener and forwards each overridden callback to it with the same
 * argument, doing nothing when the wrapped listener is null. Only onDialogReady and onDialogResult
 * first run the GT3Listener base implementation; the other six skip super and just forward.
 */
package com.liulishuo.russell.geetest;

import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3Listener;

public class GeetestDialogCallback extends GT3Listener {

    /**
     * May be null; each method copies it into a local before the null check and the call.
     */
    private final GT3Listener delegate;

    public GeetestDialogCallback(GT3Listener listener) {
        this.delegate = listener;
    }

    @Override
    public void onSuccess(String result) {
        GT3Listener it = this.delegate;
        if (it != null) {
            it.onSuccess(result);
        }
    }

    @Override
    public void onButtonClick() {
        GT3Listener it = this.delegate;
        if (it != null) {
            it.onButtonClick();
        }
    }

    @Override
    public void onFailed(GT3ErrorBean error) {
        GT3Listener it = this.delegate;
        if (it != null) {
            it.onFailed(error);
        }
    }

    @Override
    public void onStatistics(String log) {
        GT3Listener it = this.delegate;
        if (it != null) {
            it.onStatistics(log);
        }
    }

    @Override
    public void onClosed(int type) {
        GT3Listener it = this.delegate;
        if (it != null) {
            it.onClosed(type);
        }
    }

    @Override
    public void onReceiveCaptchaCode(int error) {
        GT3Listener it = this.delegate;
        if (it != null) {
            it.onReceiveCaptchaCode(error);
        }
    }

    @Override
    public void onDialogReady(String dialogName) {
        // The base implementation runs before the delegate, so its effects happen even when no
        // delegate is set.
        super.onDialogReady(dialogName);
        GT3Listener it = this.delegate;
        if (it != null) {
            it.onDialogReady(dialogName);
        }
    }

    @Override
    public void onDialogResult(String resultJson) {
        super.onDialogResult(resultJson);
        GT3Listener it = this.delegate;
        if (it != null) {
            it.onDialogResult(resultJson);
        }
    }
}
