package com.liulishuo.uploader.aliyun.oss

import android.text.TextUtils
import com.liulishuo.uploader.aliyun.CredentialsProvider
import com.liulishuo.uploader.aliyun.oss.common.CanonicalRequestBuilder
import java.net.URI

/**
 * header is mutable because buildUrl() writes Host into it.
 */
data class RequestMessage (
    /**
     * HTTP method
     */
    val method: String = "PUT",
    /**
     * HTTP headers
     */
    val header: HashMap<String, String> = hashMapOf(),

    val parameters: Map<String, String>?=null,


    val endpoint: URI,
    /**
     * Bucket name, may be empty
     */
    val bucket: String?,
    /**
     * Object key, may be empty
     */
    var objectKey: String? = null,
    val tokenProvider: CredentialsProvider) {

    /**
     * Builds the request URL from the endpoint, bucket, object key and parameters
     *
     * @return Complete URL
     */
    fun buildUrl(): String {
        require(endpoint != null) { "Endpoint haven't been set!" }
        var endpointUri = endpoint
        var host = endpointUri.host
        val scheme = endpointUri.scheme
        val port = endpointUri.port
        var uriPort: String? = null
        // URI.port is -1 when the endpoint names no port, and then no port is appended.
        if (port != -1) {
            uriPort = port.toString()
        }
        var url = "$scheme://$host"
        if (!uriPort.isNullOrEmpty()) {
            url = "$url:$uriPort"
        }
        if (!bucket.isNullOrEmpty() && isAddress(host)) {
            // An endpoint given as an IP address (or localhost) has no bucket sub-domains: the
            // bucket goes first in the path, as Aliyun's SDK does.
            url += "/$bucket"
        } else if (!bucket.isNullOrEmpty()) {
            host = "$bucket.$host"
            header["Host"] = host
            url = "$scheme://$host" + if (uriPort.isNullOrEmpty()) "" else ":$uriPort"
        }

        if (!objectKey.isNullOrEmpty()) {
            // The object key is URL-encoded as UTF-8 and appended after a single slash.
            url += "/" + CanonicalRequestBuilder.encodeUrl(objectKey!!, "utf-8")
        }
        val query = CanonicalRequestBuilder.buildQueryString(parameters, "utf-8")
        if (!TextUtils.isEmpty(query)) {
            url += "?$query"
        }
        return url
    }

    private fun isAddress(host: String?): Boolean =
        host != null && (host == "localhost" || host.contains(':') || host.matches(Regex("\\d{1,3}(\\.\\d{1,3}){3}")))

}
