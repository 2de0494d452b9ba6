/*
 * Signs an outgoing storage request in place by adding headers to its header map. It stamps a
 * Date, takes temporary credentials from the request's own provider, adds the session token, then
 * builds a canonical string from the request and writes an HMAC-SHA1 Authorization header. The
 * Date and token headers are set before the canonical string is built, so they are already in the
 * message when the builder reads it.
 */
package com.liulishuo.uploader.aliyun.oss.auth

import com.liulishuo.uploader.aliyun.CredentialsProvider
import com.liulishuo.uploader.aliyun.StsCredentials
import com.liulishuo.uploader.aliyun.oss.RequestMessage
import com.liulishuo.uploader.aliyun.oss.common.CanonicalRequestBuilder
import com.liulishuo.uploader.aliyun.oss.common.DateUtil
import java.io.IOException

object Signature {

    @Throws(IOException::class)
    fun sign(requestMessage: RequestMessage) {
        val headers = requestMessage.header
        val date = DateUtil.currentFixedSkewedTimeInRFC822Format()
        headers["Date"] = date

        val credentialsProvider: CredentialsProvider = requestMessage.tokenProvider
        // A stored credential that the provider reports as invalid is treated the same as having
        // none.
        val credentials: StsCredentials? = credentialsProvider.credentials
            .takeIf { cred -> credentialsProvider.isValid(cred) }
        if (credentials == null) {
            // Trigger a refresh; this request still fails without credentials.
            credentialsProvider.refresh()
        }
        // Reached both when nothing was stored and when isValid rejected it; SignException is an
        // IOException, so callers see it as an I/O failure.
        if (credentials == null) {
            throw SignException("fetch token fail")
        }

        requestMessage.header["x-oss-security-token"] = credentials.sessionToken

        val canonicalString = CanonicalRequestBuilder.build(requestMessage)

        val signature =
            computeSignature(credentials.accessKeyId, credentials.secretAccessKey, canonicalString)
        requestMessage.header["Authorization"] = signature
    }

    /**
     * Produces "OSS <accessKeyId>:<hmac>", where the HMAC of content is keyed by the secret and
     * trimmed of any leading or trailing chars at or below space.
     */
    private fun computeSignature(accessKeyId: String, secretKey: String, content: String): String {
        val computed = try {
            HmacSha1Signer().computeHmac(secretKey, content).trim { it <= ' ' }
        } catch (ex: Exception) {
            // A signer failure surfaces as an unchecked IllegalStateException, not as a
            // SignException.
            throw IllegalStateException("Compute signature failed!", ex)
        }

        return "OSS $accessKeyId:$computed"
    }

    class SignException(msg: String) : IOException(msg)
}
