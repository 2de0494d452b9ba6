package com.liulishuo.thanossdk.network.dns

/**
 * An HTTP DNS service that the network diagnosis asks for a domain's addresses.
 */
interface DnsProvider {
    /** Never throws: a failed lookup comes back unsuccessful, with a message. */
    fun resolve(domain: String): DnsResult

    /** The address of the service, as written into the report. */
    fun getApiUrl(): String
}
