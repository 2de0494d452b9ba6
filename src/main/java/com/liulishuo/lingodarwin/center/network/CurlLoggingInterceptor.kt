/*
 * Turns each request into a single-quoted curl command and logs it before the request goes on. The
 * method comes first, then every header, then the body's Content-Type when no header gives one,
 * then the body as --data, and the URL last.
 */
package com.liulishuo.lingodarwin.center.network

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import java.nio.charset.Charset

/**
 * Writes each request to [logger] as a curl command (method, headers, body) that replays it, then
 * sends the request on unchanged.
 */
class CurlLoggingInterceptor(private val logger: HttpLoggingInterceptor.Logger) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val curl = StringBuilder("curl -X ").append(request.method())
        val headers = request.headers()
        for (i in 0 until headers.size()) {
            curl.append(" -H ").append(quote("${headers.name(i)}: ${headers.value(i)}"))
        }
        request.body()?.let { body ->
            body.contentType()?.let {
                // Adding the body's type only when no header names it keeps a single Content-Type
                // in the command.
                if (headers.get("Content-Type") == null) {
                    curl.append(" -H ").append(quote("Content-Type: $it"))
                }
            }
            val buffer = Buffer()
            body.writeTo(buffer)
            // The body is decoded with the charset named in its content type, else UTF-8.
            val charset = body.contentType()?.charset(UTF_8) ?: UTF_8
            curl.append(" --data ").append(quote(buffer.readString(charset)))
        }
        curl.append(' ').append(quote(request.url().toString()))
        logger.log(curl.toString())
        return chain.proceed(request)
    }

    /**
     * Shell single-quoting turns each ' into '\'' (close, escaped quote, reopen), e.g. it's
     * becomes 'it'\''s'.
     */
    private fun quote(text: String): String = "'" + text.replace("'", "'\\''") + "'"

    private companion object {
        val UTF_8: Charset = Charsets.UTF_8
    }
}
