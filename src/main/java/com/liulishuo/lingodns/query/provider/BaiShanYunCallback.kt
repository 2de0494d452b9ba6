/*
 * Turns an OkHttp reply from the BaiShan endpoint into a DnsQueryResult. The JSON carries a
 * retCode, and the addresses sit under data, keyed by the queried domain. Any failed status, empty
 * body, non-zero code, missing key or empty list is thrown inside onResponse, reported to onError
 * and logged.
 */
package com.liulishuo.lingodns.query.provider

import com.liulishuo.lingodns.query.DnsQueryResult
import com.liulishuo.lingodns.util.Logger
import com.liulishuo.lingodns.util.ResultCallback2
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class BaiShanYunCallback(private val callback: ResultCallback2<DnsQueryResult>, private val domain: String) : Callback{

    override fun onFailure(call: Call, e: IOException) {
        callback.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            if (!response.isSuccessful) {
                response.body()?.close()
                throw RuntimeException("BaiShanYun response is not Successful")
            }

            val body = response.body()?.string()
            if (body.isNullOrEmpty()) throw RuntimeException("BaiShanYun response body is empty")

            // The domain is copied to a local because inside the JSONObject apply block the lookup
            // key must be this query's host.
            val rawDomain = domain
            JSONObject(body).apply {
                val retCode = getString("retCode")
                // retCode is compared as the string "0". Any other value fails, and the server's
                // msg goes into the error.
                if (retCode != "0") {
                    val msg = getString("msg")
                    throw RuntimeException("BaiShanYun message error retCode = $retCode msg = $msg")
                }

                // The path is data, then the domain's own object, then its ips. If the reply lacks
                // the entry for this domain, a JSONException is thrown and caught below.
                getJSONObject("data").getJSONObject(rawDomain).getJSONArray("ips").run remoteIpsArray@{

                    if (length() <= 0) {
                        throw RuntimeException("BaiShanYun data error ips is empty")
                    }
                    (0 until this@remoteIpsArray.length()).map { i ->
                        this@remoteIpsArray.getString(i)
                    }
                }.let { ips ->
                    callback.onSuccess(DnsQueryResult(600, ips))
                }
            }
        } catch (e: Exception) {
            callback.onError(e)
            Logger.e("BaiShanYunDnsProvider query error", e)
        }
    }
}
