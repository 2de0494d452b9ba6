/*
 * Sets isForceNonSkippable on the given PhoneAuthInfo by applying the transform reached through
 * outer to the captured status and casting the result to Boolean.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.RealName

internal class TransformApplier(
    private val status: RealName.Status,
    private val outer: SwizzleLambda
) : (PhoneAuthInfo) -> (Unit) {
    override fun invoke(it: PhoneAuthInfo) {
        it.isForceNonSkippable = outer.outer.outer.transform(status) as Boolean
    }
}
