/*
 * Checked exception that carries the TokenRet and message from a failed masked-phone step; the
 * message also becomes the exception text after a fixed prefix.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

public final class GeeTestPhoneAuthGetMaskedPhoneFailed extends java.lang.Exception {
    @org.jetbrains.annotations.NotNull()
    private final com.liulishuo.russell.ui.phone_auth.ali.TokenRet tokenRet;
    @org.jetbrains.annotations.NotNull()
    private final java.lang.String msg;
    
    @org.jetbrains.annotations.NotNull()
    public final com.liulishuo.russell.ui.phone_auth.ali.TokenRet getTokenRet() {
        return tokenRet;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getMsg() {
        return msg;
    }
    
    public GeeTestPhoneAuthGetMaskedPhoneFailed(@org.jetbrains.annotations.NotNull()
    com.liulishuo.russell.ui.phone_auth.ali.TokenRet tokenRet, @org.jetbrains.annotations.NotNull()
    java.lang.String msg) {
        // Example: msg "timeout" gives getMessage() "geetest phone auth get masked phone failed:
        // timeout", while getMsg still returns just "timeout".
        super("geetest phone auth get masked phone failed: " + msg);
        this.tokenRet = tokenRet;
        this.msg = msg;
    }
}
