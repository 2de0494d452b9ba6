/*
 * Defines the remote source of config. Subclasses implement fetch to return raw JSON for an
 * environment and project, and converter turns that JSON into an AppConfigRoot. DEFAULT fetches
 * over HTTP with OkHttp and returns null for unsuccessful responses.
 */
package com.liulishuo.appconfig.core

import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

abstract class DataSource(val converter: ConfigConverter = ConfigConverter.DEFAULT_CONVERTER) {

    companion object DataSourceCompanion{
        @JvmField
        val DEFAULT = object : DataSource() {
            @Throws(IOException::class)
            override fun fetch(environmentName: String, project: String): String? {
                // A new client is built on every fetch, so calls share no connection pool.
                val client = OkHttpClient.Builder().build()
                val request = Request.Builder()
                        .url("https://app-config.cdn.example/$project/$environmentName")
                        .get()
                        .build()

                //使用该对象执行请求
                // call.execute() 必须使用 use 保证关闭，否则造成连接泄漏
                client.newCall(request).execute().use {
                    // isSuccessful means a 2xx code, and the body is read into a string before use
                    // closes the response.
                    return if (it.isSuccessful) {
                        AppConfigLogger.d("success response:$it")
                        it.body()?.string()
                    } else {
                        AppConfigLogger.d("fail response:$it")
                        null
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    abstract fun fetch(environmentName: String, projectName: String):String?
}
