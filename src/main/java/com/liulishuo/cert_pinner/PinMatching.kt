package com.liulishuo.cert_pinner

import android.util.Base64
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * A host or host pattern from the key config or the pinned hosts: `*.example.com` covers
 * example.com and its subdomains, `example.com` only itself. Null when it is not a host name.
 */
fun String.findWildCard(): WildCardDomain? {
    val name = trim().toLowerCase(Locale.US).removeSuffix(".")
    val includeSubdomains = name.startsWith("*.")
    val domain = if (includeSubdomains) name.substring(2) else name
    if (domain.isEmpty() || !HOST_NAME.matches(domain)) return null
    return WildCardDomain(domain, includeSubdomains)
}

/**
 * The domain of a request's host; null when the host is not a host name.
 */
fun toWildCardDomain(host: String): WildCardDomain? = host.findWildCard()

/**
 * True when one side covers the other: the same domain, or a subdomain of a side that includes
 * subdomains. Reads the same both ways round.
 */
infix fun WildCardDomain.matches(other: WildCardDomain): Boolean {
    if (domain == other.domain) return true
    return (includeSubdomains && other.domain.endsWith(".$domain")) ||
            (other.includeSubdomains && domain.endsWith(".${other.domain}"))
}

/**
 * A key entry of the config as a pin; null when it lacks its hash or names, or holds a name or date
 * that cannot be read. Dates are ISO-8601 UTC (`2021-01-31T00:00:00Z`) or plain days (`2021-01-31`).
 */
fun KeyConfig.toOutcome(): KeyRecord? {
    val hash = sha256?.takeIf { it.isNotBlank() } ?: return null
    val names = dns_names?.takeIf { it.isNotEmpty() } ?: return null
    val domains = names.map { it.findWildCard() ?: return null }
    val notBefore = not_before?.let { parseTime(it) ?: return null }
    val notAfter = not_after?.let { parseTime(it) ?: return null }
    return KeyRecord(hash.trim(), domains, notAfter, notBefore ?: 0L)
}

/**
 * The Base64 SHA-256 of a certificate's public key (SubjectPublicKeyInfo), the form of the pins.
 */
fun X509Certificate.publicKeyHash(): String {
    val digest = MessageDigest.getInstance("SHA-256").digest(publicKey.encoded)
    return Base64.encodeToString(digest, Base64.NO_WRAP)
}

/**
 * True when a certificate of the chain carries a key pinned for the host. Pins past their expiry
 * no longer count; when none is left in force the chain passes.
 */
fun Array<X509Certificate>.matchesPins(pinners: CertPinnersForHost): Boolean {
    val now = System.currentTimeMillis()
    val hashes = pinners.pinners
        .filter { it.expiresAt == null || it.expiresAt > now }
        .map { it.hash }
        .toSet()
    if (hashes.isEmpty()) return true
    return any { it.publicKeyHash() in hashes }
}

fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

private val HOST_NAME = Regex("[a-z0-9]([a-z0-9-]*[a-z0-9])?(\\.[a-z0-9]([a-z0-9-]*[a-z0-9])?)*")

private fun parseTime(text: String): Long? {
    for (pattern in listOf("yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd")) {
        val format = SimpleDateFormat(pattern, Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
            isLenient = false
        }
        try {
            return format.parse(text.trim())?.time
        } catch (e: ParseException) {
        }
    }
    return null
}
