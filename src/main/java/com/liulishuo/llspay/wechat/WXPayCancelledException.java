package com.liulishuo.llspay.wechat;

import com.liulishuo.llspay.PaymentCancellation;

/**
 * Represents the wechat pay exception when the payment was cancelled.
 */
public final class WXPayCancelledException
        extends Exception
        implements PaymentCancellation {
    private final String msg;

    public WXPayCancelledException(String msg) {
        // The text always reports code -2; msg is kept on its own for callers that need it raw.
        super("[WXPayCancellation code: -2 msg: " + msg + "]");
        this.msg = msg;
    }

    public final String getMsg() {
        return this.msg;
    }
}
