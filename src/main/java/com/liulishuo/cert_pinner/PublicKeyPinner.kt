package com.liulishuo.cert_pinner

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStream
import java.security.cert.X509Certificate

@Suppress("unused")
class PublicKeyPinner(
    val pinnerSet: CertPinnerRegistry,
   private val onPinningFailure: (PinningFailure) -> Unit
) {

    /**
     * The failure callback runs on every mismatch, whether or not the connection is blocked; false
     * is returned only when the host enforces pinning.
     */
    fun CertPinnersForHost.validate(serverCerts: Array<X509Certificate>): Boolean {
        val passed = serverCerts.matchesPins(this)
        val connectionBlocked = host.enforcesPinning && !passed
        if (!passed) {
            onPinningFailure(
                PinningFailure(
                    host = host.host,
                    serverCerts = serverCerts,
                    connectionBlocked = connectionBlocked
                )
            )
        }
        return !connectionBlocked
    }

    fun CertPinnerRegistry.validate(host: String, serverCerts: Array<X509Certificate>): Boolean {
        // A host with no matching pinners counts as passing.
        findPinnersForHost(host)?.let {
            return it.validate(serverCerts)
        }
        return true

    }

    companion object {

        /**
         * Must be set before instance is first read; instance is lazy, so later changes to
         * initializer have no effect.
         */
        @Volatile
        var initializer: () -> PublicKeyPinner? = PublicKeyPinnerInitializer
        val instance: PublicKeyPinner? by lazy(PublicKeyPinnerLazyInitializer)

        /**
         * Create a new instance of [PublicKeyPinner]
         *
         * @param hosts a list containing hosts to be tested.
         * @param keys a json `InputStream` containing keys to be tested
         * @param onPinningFailed function that will be called every time there is a public key mismatch
         * @return a new instance of the [PublicKeyPinner] or null if a problem is found
         */
        fun create(
            hosts: List<PinnedHost>,
            keys: InputStream,
            onPinningFailed: (PinningFailure) -> Unit
        ): PublicKeyPinner? {
            try {
                // A single key entry that gives no outcome makes the whole create return null.
                val outcomes = Gson().fromJson<List<KeyConfig>>(
                    keys.bufferedReader(),
                    object : TypeToken<List<KeyConfig>>() {}.type
                ).map {
                    it.toOutcome()
                    // 这里需要做不合法的判断！
                    ?: return null
                }
                val pinnerSet = CertPinnerRegistry(outcomes, hosts.map {
                    val result = it.host.findWildCard()
                    // A host that findWildCard cannot parse throws here, is caught below, and
                    // create returns null.
                    require(result != null) { "malformed host $it" }
                    result to it
                })

                return PublicKeyPinner(pinnerSet, onPinningFailed)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    // The stream is always closed, whether parsing succeeds or fails.
                    keys.close()
                } catch (e: Exception) { }
            }
            return null
        }

        fun verify(host: String, certs: Array<X509Certificate>): Boolean {
            val pinner = try {
                // without certificates or without a configured pinner the connection is allowed
                if (certs.isEmpty()) return true
                // The lazy instance runs the initializer on first read; an exception from it is
                // caught below and the connection is allowed.
                instance ?: return true
            } catch (t: Exception) {
                t.printStackTrace()
                return true
            }
            return try {
                with(pinner) { pinnerSet.validate(host, certs) }
            } catch (t: Exception) {
                t.printStackTrace()
                // a check that cannot be completed is only tolerated for hosts that do not enforce pinning
                runCatching { pinner.pinnerSet.findPinnersForHost(host)?.host?.enforcesPinning != true }
                    .getOrDefault(true)
            }
        }

    }
}
