/*
 * Single callback with no arguments, so it reports completion but no outcome.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

public abstract interface PhoneAuthListener {
    
    public abstract void onPhoneAuthFinished();
}
