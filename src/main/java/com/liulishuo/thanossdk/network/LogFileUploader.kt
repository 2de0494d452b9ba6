/*
 * Uploads log files whose paths come from the native layer, and deletes each one through the
 * native layer once the server accepts it. upload wraps the whole pass in a catch-all, so any
 * exception from fetching or uploading is only logged. uploadLogFiles applies the same Wi-Fi-only
 * gate and three-failure cutoff as the crash uploader.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.ConfigReader
import com.liulishuo.thanossdk.PreferenceStore
import com.liulishuo.thanossdk.callback.UploadListener
import com.liulishuo.thanossdk.thanosnative.ThanosNative
import com.liulishuo.thanossdk.utils.NetworkState
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException

class LogFileUploader: UploadListener {
    private val TAG = "UploadThanosFile"

    override fun upload(thanosNetwork: ThanosNetwork) {
        try {
            val files = ThanosNative.fetchLogFile()
            uploadLogFiles(files, thanosNetwork.config, thanosNetwork.okHttpClient)
        } catch (e: Exception){
            ThanosSelfLog.f(TAG) { "$e" }
        }
    }

    fun uploadLogFile(file: File, config: PreferenceStore, okHttpClient: OkHttpClient) : Int {
        // A null request means nothing is sent and the file is kept. It still returns 0, so it
        // does not count toward the cutoff.
        val request = config.buildUploadRequest(file)
        request?.let {
            try {
                val response = okHttpClient.newCall(it).execute()
                ThanosSelfLog.d(TAG) { "uploadThanosLog result = ${response.isSuccessful}, name = ${file.path}" }
                if (response.isSuccessful) {
                    // The body is read fully so the response is consumed and closed before the
                    // native delete runs.
                    response.body()?.string()
                    ThanosNative.deleteLogFile(file.absolutePath)
                } else {
                    // The response is closed unread so the connection is released. The file is
                    // kept and will be offered again on a later pass.
                    response.close()
                    return 1
                }
            } catch (e: IOException) {
                ThanosSelfLog.f(TAG) { e.message }
                return 1
            }
        }
        return 0
    }

    fun uploadLogFiles(files: Array<String>?, config: PreferenceStore, okHttpClient: OkHttpClient) {
        files ?: return
        // This is a running total, not a streak. Successes between failures do not reset it.
        var continuousFailes = 0
        val isOnlyWifi = ConfigReader.read(config,ConfigReader.onlyWifiKey()) as Boolean
        val isInWifi = NetworkState.isWifiConnected()
        ThanosSelfLog.d(TAG) { "isOnlyWifi = $isOnlyWifi, isInWifi = $isInWifi filesize${files.size}" }
        if (isOnlyWifi && !isInWifi) {
            return
        }
        for (fileName in files) {
            // The native layer returns plain path strings. A File is built only so the request
            // builder can stream it and name the form part.
            val file = File(fileName)
            continuousFailes += uploadLogFile(file, config, okHttpClient)
            if (continuousFailes >= 3) {
                //请求失败累计3次退出
                break
            }
        }
    }
}
