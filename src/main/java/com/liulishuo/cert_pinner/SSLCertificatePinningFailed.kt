/*
 * An IOException that exposes its message as msg for pinning errors.
 */
package com.liulishuo.cert_pinner

import java.io.IOException

class SSLCertificatePinningFailed(val msg: String) : IOException(msg)
