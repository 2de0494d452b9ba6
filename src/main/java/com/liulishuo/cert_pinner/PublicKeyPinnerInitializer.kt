/*
 * Default initializer. Returning null makes verify allow every connection.
 */
package com.liulishuo.cert_pinner

object PublicKeyPinnerInitializer : Function0<PublicKeyPinner?> {
    override fun invoke(): PublicKeyPinner? {
        return null
    }
}
