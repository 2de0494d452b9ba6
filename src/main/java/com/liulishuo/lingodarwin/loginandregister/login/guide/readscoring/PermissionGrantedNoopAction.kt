/*
 * Zero-argument action that does nothing when it is invoked.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.readscoring

internal object PermissionGrantedNoopAction : Function0<Unit> {
    override fun invoke() {
        // no-op
    }
}
