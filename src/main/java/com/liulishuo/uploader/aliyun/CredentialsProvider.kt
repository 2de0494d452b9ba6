package com.liulishuo.uploader.aliyun

/**
 * Supplies the STS credentials that sign OSS requests: the ones held now, and fresh ones fetched
 * when those are missing or expired.
 */
interface CredentialsProvider {

    /** The credentials held now, or null; never fetches. */
    fun getCachedCredentials(): StsCredentials?

    /** Fetches new credentials (blocking), or null when the fetch fails. */
    fun fetchCredentials(): StsCredentials?

    /** Usable credentials: present and not past their expireTime (epoch seconds). */
    fun isValid(credentials: StsCredentials?): Boolean =
        credentials != null && credentials.expireTime > System.currentTimeMillis() / 1000

    val credentials: StsCredentials?
        get() = getCachedCredentials()

    fun refresh() {
        fetchCredentials()
    }

    fun currentToken(): StsCredentials? = getCachedCredentials()

    fun refreshToken(): StsCredentials? = fetchCredentials()
}
