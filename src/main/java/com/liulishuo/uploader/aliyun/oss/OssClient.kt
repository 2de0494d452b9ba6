/*
 * Sends one file to OSS as a signed HTTP PUT. upload builds a RequestMessage from the endpoint,
 * bucket, key and credentials provider, and passes it to Signature. It then copies the message's
 * URL and headers into an OkHttp request and streams the file through FileRequestBody with its
 * length fixed in advance. The caller gets the raw Response and must close its body; the file
 * stream is closed here whether the call returns or throws.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.liulishuo.uploader.aliyun.oss

import com.liulishuo.uploader.aliyun.CredentialsProvider
import com.liulishuo.uploader.aliyun.oss.auth.Signature
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URI
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.Okio

class OssClient(
    private val okHttpClient: OkHttpClient,
    private val endpoint: String
) {

    @Throws(IOException::class)
    fun upload(bucket: String?,
               objectName: String,
               tokenProvider: CredentialsProvider,
               uploadFile: String
               ): Response {
        val request = RequestMessage(
            endpoint = URI(endpoint),
            bucket = bucket,
            objectKey = objectName,
            tokenProvider = tokenProvider
        )
        Signature.sign(request)

        // buildUrl runs before the header map is copied, so the Host header it sets for a bucket
        // sub-domain is sent.
        val builder = Request.Builder().url(request.buildUrl()).headers(Headers.of(request.header))

        val file = File(uploadFile)
        val stream = FileInputStream(file)


        val length = file.length()
        // An empty file is refused before any request is sent, and the stream opened above is
        // closed first.
        if (length <= 0) {
            stream.close()
            throw IOException("the length of file is 0!")
        }
        builder.method("PUT", FileRequestBody(stream, length))
        val call = okHttpClient.newCall(builder.build())
        // The stream is closed once execute returns, after OkHttp has already written the body.
        return try {
            call.execute()
        } finally {
            stream.close()
        }
    }

    class FileRequestBody(
        private val stream: FileInputStream,
        private val length: Long
    ) : RequestBody() {

        /**
         * Upper bound, in bytes, on each read from the file into the sink's buffer.
         */
        private val SEGMENT_SIZE: Int = 2048

        override fun contentType(): MediaType? {
            return null
        }

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            val source = Okio.source(stream)
            var total: Long = 0
            var read: Long

            // Copies at most contentLength bytes, flushing after each read. For example, 5000
            // bytes go as 2048, 2048 and 904. A read of -1 ends the copy early.
            while (total < contentLength()) {
                read = source.read(sink.buffer(), Math.min(contentLength() - total, SEGMENT_SIZE.toLong()))
                if (read == -1L) {
                    break
                }

                total += read
                sink.flush()
            }
            source.close()
        }

        override fun contentLength(): Long {
            return length
        }
    }
}
