/*
 * Uploads queued entries to an Aliyun OSS bucket through OssClient, using each entry's description
 * as the object key and its payload path as the file. For each entry it gets a request record from
 * the callback and checks that the provider holds an unexpired token, refreshing once if not. It
 * then uploads and reports completion or error to the callback. A 403 reply can trigger token
 * refreshes and retries, as OrderExtras allows. A success deletes the local file; a missing token
 * or an unretried failure ends the batch, while an exception or a failure after retries fails only
 * that entry.
 */
package com.liulishuo.uploader.aliyun

import android.util.Log
import com.liulishuo.lingouploader.OrderExtras
import com.liulishuo.lingouploader.UploadConfig
import com.liulishuo.lingouploader.UploadEntry
import com.liulishuo.lingouploader.Uploader
import com.liulishuo.uploader.aliyun.oss.OssClient
import java.io.File
import java.io.IOException
import okhttp3.Response

class OssUploader(
    private val bucket: String,
    private val tokenProvider: CredentialsProvider,
    private val endpoint: String = "https://oss-cn-shanghai.aliyuncs.com",
    private val uploadPolicy: UploadConfig = defaultPolicy,
    private val clientFactory: HttpClientFactory = HttpClientFactory.default,
    private val extras: OrderExtras = OrderExtras()
) : Uploader {

    /**
     * Built once for each uploader, so every upload goes through the single client from
     * clientFactory.
     */
    private val ossClient = OssClient(clientFactory.build(), endpoint)

    /**
     * Used only to build error messages; an unreadable body becomes an empty string instead of
     * throwing from the error path.
     */
    private fun Response.readBody() = try {
        this.body()?.string().orEmpty()
    } catch (e: Exception) {
        ""
    }

    override val type: String
        get() = "OSS"

    override val store: UploadConfig
        get() = uploadPolicy

    @Throws(IOException::class)
    override fun upload(list: List<UploadEntry>, dao: Uploader.UploadCallback) {
        // At most the batch size of the given entries per call; the rest wait for the next pass.
        for (entry in list.take(extras.getBatchSize())) {
            // Cancellation is checked before each entry, so an upload already under way finishes
            // before the batch stops.
            if (dao.isCancelled())
                return
            val request = dao.createRequest(entry.id)
            try {
                // A null description throws here, and the catch below reports it as this entry's
                // error.
                val objectKey = entry.description!!
                var credentials: StsCredentials? = tokenProvider.currentToken()
                // expireTime is in epoch seconds: a token with expireTime 1000 is dropped once the
                // clock reads 1001 s.
                val current = System.currentTimeMillis() / 1000
                if (credentials != null && credentials.expireTime < current)
                    credentials = null
                if (credentials == null) {
                    // try to reRefresh
                    credentials = tokenProvider.refreshToken()
                }
                if (credentials == null) {
                    dao.onError(request, "oss token is null")
                    return
                }
                var response = ossClient.upload(
                    bucket,
                    objectKey,
                    tokenProvider,
                    entry.payloadPath
                )
                // The body is closed to release the connection, and the local payload file is
                // deleted only after onComplete.
                if (response.isSuccessful) {
                    response.body()?.close()
                    dao.onComplete(request)
                    File(entry.payloadPath).delete()
                    continue
                }
                // Only 403 is treated as a rejected token and retried (when the extras allow,
                // at most their retry count). Any other failure reports the response body and
                // ends the batch.
                if (response.code() != 403 || !extras.isAutoRetry() || extras.getRetryCount() < 1) {
                    dao.onError(request, "upload fail use token ${response.readBody()}")
                    return
                }
                // Example: with a retry count of 2 and two more 403 replies, the token is
                // refreshed and the upload repeated twice; the last response is then judged below.
                var retries = 0
                while (response.code() == 403 && extras.isAutoRetry() && retries < extras.getRetryCount()) {
                    retries++
                    response.body()?.close()
                    credentials = tokenProvider.refreshToken()
                    if (credentials == null) {
                        dao.onError(request, "reFetched oss token is null")
                        return
                    }
                    response = ossClient.upload(
                        bucket,
                        objectKey,
                        tokenProvider,
                        entry.payloadPath
                    )
                }
                if (response.isSuccessful) {
                    response.body()?.close()
                    dao.onComplete(request)
                    File(entry.payloadPath).delete()
                    continue
                }
                // Unlike the first failure, this one does not end the batch; the loop goes on to
                // the next entry.
                dao.onError(request, "upload fail use reFetch token ${response.readBody()}")

            } catch (e: Exception) {
                // Exceptions from the credentials, the key or the upload fail only this entry, and
                // the loop continues.
                dao.onError(request, Log.getStackTraceString(e))
            }
        }
    }

    companion object {
        /**
         * The policy used when none is given: disabled, trigger count 10, priority 1, upload limit
         * 1.
         */
        private val defaultPolicy = UploadConfig()
            .setTriggerUploadCount(10)
            .setEnabled(false)
            .setPriority(1)
            .setUploadLimit(1)
    }
}
