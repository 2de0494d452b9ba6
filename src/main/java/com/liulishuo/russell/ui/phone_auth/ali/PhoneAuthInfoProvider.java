/*
 * Supplies nullable phone info and a nullable Boolean availability flag, so null is a third state
 * that callers must check before unboxing.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

public abstract interface PhoneAuthInfoProvider {
    
    @org.jetbrains.annotations.Nullable()
    public abstract com.liulishuo.russell.ui.phone_auth.ali.AliLoginPhoneInfo getPhoneInfo();
    
    @org.jetbrains.annotations.Nullable()
    public abstract java.lang.Boolean isAuthAvailable();
}
