package com.liulishuo.cert_pinner

import android.content.Context

/**
 * Makes the pinning entry for an app: `create(context).install { failure -> }` pins the keys of
 * res/raw/public_key for [PinnedHost.pinnedHosts].
 */
object CertPinnerFactory {
    @JvmStatic
    fun create(context: Context): CertKeyPinnerApi = CertKeyPinnerApi(context)
}
