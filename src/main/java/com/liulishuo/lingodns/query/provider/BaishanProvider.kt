/*
 * Queries a fixed HTTPS endpoint with the domain as the dn parameter and enqueues the call on
 * OkHttp. It passes the same domain to BaiShanYunCallback, which needs it to find that host's
 * entry in the reply. The returned Cancellable cancels the in-flight call.
 */
package com.liulishuo.lingodns.query.provider

import com.liulishuo.lingodns.query.DnsQueryResult
import com.liulishuo.lingodns.query.QueryRunner
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.ResultCallback2
import okhttp3.OkHttpClient
import okhttp3.Request

class BaishanProvider(okHttpBuilder: OkHttpClient.Builder) : QueryRunner {
    //Http 请求必备okhttp
    private val httpClient = okHttpBuilder.build()


    override fun query(domain: String, callback: ResultCallback2<DnsQueryResult>): Cancellable {
        val request = Request.Builder()
                .url("https://crab.qingcdn.com/d?dn=$domain")
                .build()
        val call = httpClient.newCall(request)
        call.enqueue(BaiShanYunCallback(callback, domain))
        return Cancellable.Factory.create { call.cancel() }
    }

}
