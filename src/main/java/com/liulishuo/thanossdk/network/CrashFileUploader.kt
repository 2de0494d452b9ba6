/*
 * Uploads every entry found in the crash directory, one blocking request per file. upload lists
 * the directory and passes the entries to uploadCrashFiles. That method returns early when the
 * config says Wi-Fi only and Wi-Fi is not connected. Otherwise it calls uploadCrashFile for each
 * file and stops once three failures have added up. A file is deleted only after the server
 * returns a successful response.
 */
package com.liulishuo.thanossdk.network

import com.liulishuo.thanossdk.ConfigReader
import com.liulishuo.thanossdk.PreferenceStore
import com.liulishuo.thanossdk.callback.UploadListener
import com.liulishuo.thanossdk.utils.NetworkState
import com.liulishuo.thanossdk.utils.StoragePaths
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.OkHttpClient
import java.io.File
import java.io.IOException

class CrashFileUploader : UploadListener {
    private val TAG = "UploadThanosCrashFile"

    override fun upload(thanosNetwork: ThanosNetwork) {
        ThanosSelfLog.d(TAG) { "UploadThanosCrashFile" }
        // listCrashFiles never returns null, so a missing or empty directory gives an empty array
        // and the loop below does nothing.
        val files = listCrashFiles().toTypedArray()
        uploadCrashFiles(files, thanosNetwork.config, thanosNetwork.okHttpClient)
    }

    private fun listCrashFiles(): List<File> {
        val fileLists = ArrayList<File>()

        try {
            // With no crash path configured, the empty list is returned. Any exception while
            // listing is logged, and the list comes back empty.
            val crashDirectory = StoragePaths.getCrashProtoPath() ?: return fileLists
            val file = File(crashDirectory)

            // listFiles returns null when the path is not a readable directory. Every entry is
            // taken, with no filter on type or name.
            file.listFiles()?.let {
                fileLists.addAll(it)
            }

        }catch (e: Exception) {
            ThanosSelfLog.f(TAG) { "$e" }
        }

        return fileLists
    }

    fun uploadCrashFile(
        file: File,
        config: PreferenceStore,
        okHttpClient: OkHttpClient
    ): Int {
        ThanosSelfLog.v(TAG, "uploadCrashFile is called , file = ${file.absoluteFile}")
        // The result is 1 for a failed call and 0 otherwise. uploadCrashFiles adds these values
        // together to decide when to stop.
        var failure = 0
        val request = config.buildCrashUploadRequest(file)
        // When no request can be built, nothing is sent and the file stays on disk. The method
        // returns 0, so this does not count as a failure.
        request?.let {
            try {
                val response = okHttpClient.newCall(it).execute()
                if (response.isSuccessful) {
                    ThanosSelfLog.d(TAG) { "uploadCrashFile result = ${response.isSuccessful}, name = ${file.path}" }
                    // Reading the whole body consumes it and closes the response before the file
                    // is deleted.
                    response.body()?.string()
                    try {
                        file.delete()
                    }catch (e: Exception) {
                        ThanosSelfLog.f(TAG) { "delete file failed ${e.message}" }
                    }
                } else {
                    ThanosSelfLog.d(TAG) { "failed upload ${response.code()}" }
                    // A non-success response is closed without reading its body, which frees the
                    // connection.
                    response.close()
                    failure = 1
                }
            } catch (e: IOException) {
                failure = 1
                ThanosSelfLog.f(TAG) { e.message }
            }
        }
        return failure
    }

    fun uploadCrashFiles(
        files: Array<File>?,
        config: PreferenceStore,
        okHttpClient: OkHttpClient
    ) {
        files ?: return
        // This count is never reset after a success. For example, failures on files 2, 5 and 9 of
        // ten end the loop right after file 9.
        var continuousFailes = 0
        val isOnlyWifi = ConfigReader.read(config,ConfigReader.onlyWifiKey()) as Boolean
        val isInWifi = NetworkState.isWifiConnected()
        ThanosSelfLog.d(TAG) { "isOnlyWifi = $isOnlyWifi, isInWifi = $isInWifi size = ${files.size}" }

        if (isOnlyWifi && !isInWifi) {
            return
        }
        for (file in files) {
            continuousFailes += uploadCrashFile(file, config, okHttpClient)
            if (continuousFailes >= 3) {
                break
            }
        }
    }
}
