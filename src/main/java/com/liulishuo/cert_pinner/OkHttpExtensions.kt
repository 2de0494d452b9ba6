/*
 * Makes the interceptor factory reachable as PublicKeyPinner.okhttp.
 */
package com.liulishuo.cert_pinner

val PublicKeyPinner.Companion.okhttp: CertPinningInterceptor
    get() = CertPinningInterceptor
