package com.liulishuo.llspay.wechat;

/**
 * The enum type of the wechat pay sign type.
 */
public enum WechatSignType {
    /**
     * getStringValue gives the text form of each constant, for example App gives "APP".
     */
    App("APP"),
    Web("WEB"),
    MWeb("MWEB"),
    Micro("MICRO");

    private final String stringValue;

    WechatSignType(String stringValue) {
        this.stringValue = stringValue;
    }

    public final String getStringValue() {
        return this.stringValue;
    }
}
