/*
 * Holds a domain and whether subdomains also match. Equality and hashing cover both fields.
 */
package com.liulishuo.cert_pinner

class WildCardDomain(
    val domain: String,
    // 是否包含子域名
    val includeSubdomains: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WildCardDomain) return false

        if (domain != other.domain) return false
        if (includeSubdomains != other.includeSubdomains) return false

        return true
    }

    override fun hashCode(): Int {
        var result = domain.hashCode()
        // The Boolean hashes as 1 or 0. For a domain hash h with includeSubdomains true, the
        // result is 31*h + 1.
        result = 31 * result + if (includeSubdomains) 1 else 0
        return result
    }

    override fun toString(): String {
        return "WildCardDomain(domain=$domain, includeSubdomains=$includeSubdomains)"
    }
}
