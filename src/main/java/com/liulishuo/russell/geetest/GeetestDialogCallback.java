package com.liulishuo.russell.geetest;

import com.geetest.sdk.c;
import com.geetest.sdk.e;

import kotlin.Metadata;

/**
 * Forwards every callback to the delegate given to the constructor. Nothing is forwarded when that
 * delegate is null.
 */
@Metadata
public class GeetestDialogCallback extends e {

    /**
     * May be null, so every override checks it before calling.
     */
    private final e delegate;

    public GeetestDialogCallback(e listener) {
        this.delegate = listener;
    }

    @Override
    public void onSuccess(String result) {
        e it = this.delegate;
        if (it != null) {
            it.onSuccess(result);
        }
    }

    @Override
    public void onButtonClick() {
        e it = this.delegate;
        if (it != null) {
            it.onButtonClick();
        }
    }

    @Override
    public void onFailed(c error) {
        e it = this.delegate;
        if (it != null) {
            it.onFailed(error);
        }
    }

    @Override
    public void onStatistics(String log) {
        e it = this.delegate;
        if (it != null) {
            it.onStatistics(log);
        }
    }

    @Override
    public void onClosed(int type) {
        e it = this.delegate;
        if (it != null) {
            it.onClosed(type);
        }
    }

    @Override
    public void aT(int error) {
        e it = this.delegate;
        if (it != null) {
            it.aT(error);
        }
    }

    @Override
    public void onDialogReady(String dialogName) {
        // Unlike most overrides, this runs the superclass handler first and then forwards. Both
        // the superclass and the delegate receive the dialog name.
        super.onDialogReady(dialogName);
        e it = this.delegate;
        if (it != null) {
            it.onDialogReady(dialogName);
        }
    }

    @Override
    public void onDialogResult(String resultJson) {
        // Same order as onDialogReady: the superclass runs first, then the delegate.
        super.onDialogResult(resultJson);
        e it = this.delegate;
        if (it != null) {
            it.onDialogResult(resultJson);
        }
    }
}
