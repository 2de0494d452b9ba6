/*
 * Turns an OkHttp reply from the AliYun endpoint into a DnsQueryResult, expecting a JSON object
 * with an "ips" array and an integer "ttl". Transport failures pass straight to onError. Every
 * status, body or parse problem is thrown inside onResponse, reported to onError and logged.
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

class AliYunCallback(private val callback: ResultCallback2<DnsQueryResult>) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        callback.onError(e)
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            if (!response.isSuccessful) {
                response.close()
                throw RuntimeException("AliYun response is not Successful")
            }

            // string() reads the whole body, and a null or empty body counts as failure.
            val body = response.body()?.string()
            if (body.isNullOrEmpty()) throw RuntimeException("AliYun response body is empty")

            JSONObject(body).run {
                val remoteIpsArray = getJSONArray("ips")
                // A missing key or a non-integer ttl throws a JSONException, which the catch below
                // reports.
                val ttl = getInt("ttl")

                // An empty array is an error, so success on this path always carries at least one
                // address.
                if (remoteIpsArray.length() <= 0) {
                    throw RuntimeException("AliYun ips is empty")
                }
                remoteIpsArray.run {
                    (0 until length()).map { getString(it) }.let { ips ->
                        callback.onSuccess(DnsQueryResult(ttl.toLong(), ips))
                    }
                }
            }
        } catch (e: Exception) {
            callback.onError(e)
            Logger.e("AliYun query error", e)
        }
    }
}
