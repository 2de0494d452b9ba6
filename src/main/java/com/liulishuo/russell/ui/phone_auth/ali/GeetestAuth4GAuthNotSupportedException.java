/*
 * Checked exception with a fixed message and no cause or extra data.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

public final class GeetestAuth4GAuthNotSupportedException extends java.lang.Exception {
    
    public GeetestAuth4GAuthNotSupportedException() {
        super("Geetest phone auth is not supported");
    }
}
