package com.liulishuo.uploader.aliyun.oss.common

import com.liulishuo.uploader.aliyun.oss.RequestMessage
import java.net.URLEncoder

/**
 * The string an OSS request signature is computed over (OSS header signing, version 1): the
 * method, Content-MD5, Content-Type and Date headers, the x-oss-* headers in name order, then the
 * resource "/bucket/objectKey" ("/" without a bucket), followed by the request's parameters in name
 * order (OssClient's uploads have none).
 */
object CanonicalRequestBuilder {

    private const val OSS_PREFIX = "x-oss-"

    fun build(request: RequestMessage): String {
        val builder = StringBuilder()
        builder.append(request.method).append('\n')
        val headers = request.header.entries.associate { it.key.lowercase() to it.value.trim() }
        builder.append(headers["content-md5"].orEmpty()).append('\n')
        builder.append(headers["content-type"].orEmpty()).append('\n')
        builder.append(headers["date"].orEmpty()).append('\n')
        headers.filterKeys { it.startsWith(OSS_PREFIX) }.toSortedMap().forEach { (key, value) ->
            builder.append(key).append(':').append(value).append('\n')
        }
        builder.append(resource(request.bucket, request.objectKey))
        val parameters = request.parameters?.toSortedMap()
        if (!parameters.isNullOrEmpty()) {
            builder.append('?').append(parameters.entries.joinToString("&") { (key, value) ->
                if (value.isEmpty()) key else "$key=$value"
            })
        }
        return builder.toString()
    }

    private fun resource(bucket: String?, objectKey: String?): String =
        if (bucket.isNullOrEmpty()) "/" else "/$bucket/${objectKey.orEmpty()}"

    /**
     * URL-encodes [value] in [charset] the way OSS expects: spaces as %20, '*' as %2A, '~' and '/'
     * kept.
     */
    fun encodeUrl(value: String, charset: String): String =
        URLEncoder.encode(value, charset)
            .replace("+", "%20")
            .replace("*", "%2A")
            .replace("%7E", "~")
            .replace("%2F", "/")

    /** "k1=v1&k2" from [parameters], each part URL-encoded; "" when there are none. */
    fun buildQueryString(parameters: Map<String, String>?, charset: String): String =
        parameters.orEmpty().entries.joinToString("&") { (key, value) ->
            val name = encodeUrl(key, charset)
            if (value.isEmpty()) name else "$name=${encodeUrl(value, charset)}"
        }
}
