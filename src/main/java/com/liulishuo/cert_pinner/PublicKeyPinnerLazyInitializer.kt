/*
 * Calls the current initializer, so one assigned before instance is first read is the one used.
 */
package com.liulishuo.cert_pinner

object PublicKeyPinnerLazyInitializer : Function0<PublicKeyPinner?> {
    override fun invoke(): PublicKeyPinner? {
        return PublicKeyPinner.initializer()
    }
}
