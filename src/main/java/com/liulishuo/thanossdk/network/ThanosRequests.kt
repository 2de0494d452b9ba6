/*
 * Builds OkHttp requests from the stored base URL: a GET for configuration and multipart POSTs for
 * log and crash uploads. Each builder returns null instead of throwing when the URL or body cannot
 * be built, and the callers treat null as nothing to send. The two upload builders make the same
 * single-part octet-stream form and differ only in the path.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.AppContextHolder
import com.liulishuo.thanossdk.ConfigReader
import com.liulishuo.thanossdk.PreferenceStore
import com.liulishuo.thanossdk.utils.DeviceInfo
import com.liulishuo.thanossdk.utils.FileUtils
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import thanos.OSType
import java.io.File

/**
 * 构造获取配置请求
 */
fun PreferenceStore.buildConfigRequest(userId: String?): Request? {
    try {
        val baseUrl = ConfigReader.read(this, ConfigReader.baseUrlKey()) as String
        // HttpUrl.parse returns null for an unparsable base, which turns the whole chain null and
        // makes the function return null.
        val httpUrl = HttpUrl
            .parse("$baseUrl/config/v2")
            ?.newBuilder()
            ?.addQueryParameter("user_id", userId)
            ?.addQueryParameter("os_type", OSType.ANDROID.toString())
            ?.addQueryParameter("thanos_sdk_version", "4.0.0")
            ?.addQueryParameter("app_version", AppContextHolder.getApplicationContext()?.let { DeviceInfo.getAppVersion(it) })
            ?.addQueryParameter("os_version", DeviceInfo.getOsVersion())
            ?.addQueryParameter("device_model", DeviceInfo.getDeviceName())
            ?.build()
        httpUrl?.let {
            return Request.Builder()
                .url(it)
                .get()
                .build()
        }
    } catch (e: IllegalArgumentException) {
        // Only IllegalArgumentException is caught here, and it results in null.
        ThanosSelfLog.f("ThanosConfig") { e.message }
    }
    return null
}

/**
 * 构造上传普通文件请求
 */
fun PreferenceStore.buildUploadRequest(file: File) : Request? {
    var request: Request? = null
    try {
        // A body created from a File reads the file when the request is written, not here. A file
        // removed before sending therefore surfaces as an IOException from execute.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "thanos_bytes",
                FileUtils.fileName(file.absolutePath),
                RequestBody.create(MediaType.parse("application/octet-stream"), file)
            )
            .build()

        val baseUrl = ConfigReader.read(this, ConfigReader.baseUrlKey()) as String

        // url throws IllegalArgumentException for a malformed address. The catch below turns that
        // into a null return.
        request = Request.Builder()
            .url("$baseUrl/upload")
            .post(body)
            .build()
    } catch (e: Exception){
        ThanosSelfLog.f("ThanosConfig") { e.message }
    }
    return request
}

/**
 * 构造上传崩溃文件请求
 */
fun PreferenceStore.buildCrashUploadRequest(file: File) : Request? {
    var request: Request? = null
    try {
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "thanos_bytes",
                FileUtils.fileName(file.absolutePath),
                RequestBody.create(MediaType.parse("application/octet-stream"), file)
            )
            .build()
        val baseUrl = ConfigReader.read(this, ConfigReader.baseUrlKey()) as String

        // This differs from buildUploadRequest only in the path, which is baseUrl followed by
        // /upload/crash.
        request = Request.Builder()
            .url("$baseUrl/upload/crash")
            .post(body)
            .build()
    } catch (e: Exception){
        ThanosSelfLog.f("ThanosConfig") { e.message }
    }
    return request
}
