/*
 * Sends a lookup to an HTTP endpoint built from apiUrl, id and the domain, and leaves parsing to
 * AliYunCallback. query only enqueues the call and returns at once. The result reaches the
 * callback later on an OkHttp thread, and the returned Cancellable cancels that call.
 */
package com.liulishuo.lingodns.query.provider

import com.liulishuo.lingodns.query.DnsQueryResult
import com.liulishuo.lingodns.query.QueryRunner
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.ResultCallback2
import okhttp3.OkHttpClient
import okhttp3.Request

class AliyunProvider(
        okHttpBuilder: OkHttpClient.Builder,
        private val id: String,
        private val apiUrl: String): QueryRunner {
    //Http 请求必备okhttp
    private val httpClient = okHttpBuilder.build()

    //构造函数 传入okHttpBuilder和aliYun相关属性 apiUrl和id

    // 域名解析
    override fun query(domain: String, callback: ResultCallback2<DnsQueryResult>): Cancellable {
        val request = Request.Builder() // 构建request 的 builder
                .url("http://$apiUrl/$id/d?host=$domain") // 生成http 请求
                .build()
        val call = httpClient.newCall(request) // 创建 call
        call.enqueue(AliYunCallback(callback)) // 在异步队列里回调处理callback
        return Cancellable.Factory.create { call.cancel() } // 取消时取消 call
    }
}
