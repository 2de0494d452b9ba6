/*
 * Records one pinning failure: the host, the server certificate chain and whether the connection
 * was blocked.
 */
package com.liulishuo.cert_pinner

import java.security.cert.X509Certificate

class PinningFailure(
    val host: String,
    val serverCerts: Array<X509Certificate>,
    val connectionBlocked: Boolean
) {


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PinningFailure

        if (host != other.host) return false
        // Arrays compare by reference, so equality uses contentEquals and hashCode uses
        // contentHashCode to keep both consistent.
        if (!serverCerts.contentEquals(other.serverCerts)) return false
        if (connectionBlocked != other.connectionBlocked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = host.hashCode()
        result = 31 * result + serverCerts.contentHashCode()
        result = 31 * result + connectionBlocked.hashCode()
        return result
    }

    override fun toString(): String {
        // contentToString prints each certificate rather than the array reference.
        return "PinningFailure(host=$host, serverCerts=${serverCerts.contentToString()}, connectionBlocked=$connectionBlocked)"
    }


}
