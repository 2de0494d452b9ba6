/*
 * Resolves a domain through an HTTPS query to a fixed host and turns the JSON reply into a
 * DnsResult. A reply counts only if its retCode reads "0"; the IPs are then looked up under data,
 * keyed by the queried domain itself. Inside the try block, each failure is thrown and caught into
 * a failed result with a message: a non-2xx status, a bad retCode, a missing key or an empty list.
 * getApiUrl reports the host only, not a full URL.
 */
package com.liulishuo.thanossdk.network.dns.provider

import com.liulishuo.thanossdk.network.dns.DnsProvider
import com.liulishuo.thanossdk.network.dns.DnsResult
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class BaiShanYunDnsProvider(
    okHttpBuilder: OkHttpClient.Builder
) : DnsProvider {
    /**
     * Fixed at construction; this provider takes no id or key, so the query carries only the
     * domain.
     */
    private val apiHost: String
    private val httpClient: OkHttpClient

    init {
        apiHost = "crab.qingcdn.com"
        httpClient = okHttpBuilder.build()
    }

    override fun resolve(domain: String): DnsResult {
        val dnsResult = DnsResult()
        // For domain a.com the request asks apiHost for /d?dn=a.com.
        val request = Request.Builder()
            .url("https://" + apiHost + "/d?dn=" + domain)
            .build()
        val call = httpClient.newCall(request)
        var response: Response?
        var body: String? = null
        try {
            response = call.execute()
            if (response.isSuccessful) {
                body = response.body()?.string()
                if (body == null || body.isEmpty()) {
                    throw RuntimeException("BaiShanYun response body is empty")
                }
                val data = JSONObject(body)

                // 校验返回码
                val retCode = data.getString("retCode")
                // getString yields text, so retCode must read exactly "0"; any other value raises
                // an error carrying the server's msg field.
                if (retCode != "0") {
                    val msg = data.getString("msg")
                    throw RuntimeException("BaiShanYun message error retCode = $retCode msg = $msg")
                }
                // The array sits at data.<domain>.ips, so the JSON key must equal the domain
                // string as passed in; a missing level throws a JSONException that the catch below
                // handles.
                val ips = data.getJSONObject("data").getJSONObject(domain).getJSONArray("ips")
                if (ips.length() > 0) {
                    dnsResult.setSuccess(true)
                    val list = (0 until ips.length()).map { ips.getString(it) }
                    dnsResult.setIps(list)
                } else {
                    throw RuntimeException("BaiShanYun data error ips is empty")
                }
            } else {
                // Closed here because the body is not read on this path.
                response.close()
                throw RuntimeException("BaiShanYun response is not Successful")
            }
        } catch (e: Exception) {
            // Every caught exception becomes success false plus a message, both stored on the
            // result and logged.
            dnsResult.setSuccess(false)
            dnsResult.setMessage("BaiShanYunDnsProvider query error, exception = ${e.message}")
            ThanosSelfLog.e { "BaiShanYunDnsProvider query error, exception = ${e.message}" }
        }
        return dnsResult
    }

    override fun getApiUrl(): String {
        return apiHost
    }
}
