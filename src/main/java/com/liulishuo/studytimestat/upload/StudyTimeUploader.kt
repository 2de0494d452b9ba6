/*
 * Posts an encoded upload request over OkHttp and reports whether the server accepted it.
 */
package com.liulishuo.studytimestat.upload

import com.liulishuo.studytimestat.proto.ClientRequest
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class StudyTimeUploader(
    private val baseUrl: String,
    private val client: OkHttpClient
) : Uploader {

    companion object {
        private val OCTET_STREAM: MediaType =
            MediaType.get("application/octet-stream")
    }

    override fun upload(request: ClientRequest): Boolean {
        // baseUrl is joined without a separator, so it must end with '/'.
        val r = Request.Builder()
            .url("${baseUrl}studytime/upload")
            .post(RequestBody.create(OCTET_STREAM, ClientRequest.ADAPTER.encode(request)))
            .build()
        // This is a blocking call. Any exception becomes false, only a 2xx status gives true, and
        // use closes the response.
        return runCatching { client.newCall(r).execute() }.getOrNull()?.use { it.code() / 100 == 2 }
            ?: false
    }
}
