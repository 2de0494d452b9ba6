// Stand-in for the geetest sensebot SDK's com.geetest.sdk.GT3Listener (the served 4.3.4.6 does not match the
// code's API): the captcha flow's callbacks.
package com.geetest.sdk;

public abstract class GT3Listener {
    public void onReceiveCaptchaCode(int code) {
    }

    public void onStatistics(String log) {
    }

    public void onClosed(int type) {
    }

    public void onSuccess(String result) {
    }

    public void onFailed(GT3ErrorBean error) {
    }

    public void onButtonClick() {
    }

    public void onDialogReady(String dialogName) {
    }

    public void onDialogResult(String result) {
    }
}
