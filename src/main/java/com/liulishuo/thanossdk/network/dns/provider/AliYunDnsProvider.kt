/*
 * Resolves a domain to IP addresses with a plain HTTP GET to a resolver at apiUrl whose path
 * carries the account id, and packs the outcome into a DnsResult. Inside resolve's try block, each
 * failure is raised as an exception: a non-2xx status, an empty body, a missing "ips" key or an
 * empty array. The catch then turns it into a result with success false and a message.
 */
package com.liulishuo.thanossdk.network.dns.provider

import com.liulishuo.thanossdk.network.dns.DnsProvider
import com.liulishuo.thanossdk.network.dns.DnsResult
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class AliYunDnsProvider(
    okHttpBuilder : OkHttpClient.Builder,
    private val id : String,
    private val apiUrl : String = "203.107.1.33"
) : DnsProvider {

    private val httpClient : OkHttpClient

    init {
        httpClient = okHttpBuilder.build()
    }

    override fun resolve(domain: String): DnsResult {
        val dnsResult = DnsResult()
        val request = Request.Builder()
            .url("http://${apiUrl}/${id}/d?host=$domain")
            .build()
        val call = httpClient.newCall(request)
        var response: Response?
        var body: String? = null
        try {
            response = call.execute()
            if (response.isSuccessful) {
                body = response.body()?.string()
                // An empty body is rejected before JSONObject sees it, so it reaches the same
                // catch as every other failure.
                if (body == null || body.isEmpty()) {
                    throw RuntimeException("AliYun response body is empty")
                }
                val data = JSONObject(body)
                val ips = data.getJSONArray("ips")
                if (ips.length() > 0) {
                    dnsResult.setSuccess(true)
                    // Each array entry is read as a string in server order.
                    val list = (0 until ips.length()).map { ips.getString(it) }
                    dnsResult.setIps(list)
                } else {
                    throw RuntimeException("AliYun ips is empty")
                }
            } else {
                // Closed here because this path never reads the body.
                response.close()
                throw RuntimeException("AliYun response is not Successful")
            }
        } catch (e: Exception) {
            // Any exception, including a JSONException for a missing key, marks the result failed
            // and records its message on the result and in the SDK log.
            dnsResult.setSuccess(false)
            dnsResult.setMessage("AliYun query error, exception = ${e.message}")
            ThanosSelfLog.e { "AliYun query error, exception = ${e.message}" }
        }
        return dnsResult
    }

    override fun getApiUrl(): String {
        return apiUrl
    }

}
