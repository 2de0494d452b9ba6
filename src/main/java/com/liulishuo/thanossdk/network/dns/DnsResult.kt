package com.liulishuo.thanossdk.network.dns

/**
 * The answer of a [DnsProvider]: whether it succeeded, the addresses, and what went wrong.
 */
class DnsResult {
    private var success = false
    private var ips: List<String>? = null
    private var message: String? = null

    fun isSuccess(): Boolean = success

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    fun getIps(): List<String>? = ips

    fun setIps(ips: List<String>?) {
        this.ips = ips
    }

    fun getMessage(): String? = message

    fun setMessage(message: String?) {
        this.message = message
    }
}
