/*
 * Resolves a domain through an HTTP resolver that takes the domain DES-encrypted with a shared key
 * and answers with an encrypted body. resolve builds the query from encrypt(domain) and id,
 * decrypts the reply with the same key, and parses the plaintext as semicolon-separated IPs, then
 * one comma, then a second field. The key is built once in init and shared by encrypt and decrypt.
 * Failures inside the try block become a failed DnsResult, and the finally block closes any
 * response that was obtained.
 */
package com.liulishuo.thanossdk.network.dns.provider

import com.liulishuo.thanossdk.network.dns.DnsProvider
import com.liulishuo.thanossdk.network.dns.DnsResult
import com.liulishuo.thanossdk.utils.Hex
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DnspodDnsProvider(
    okHttpBuilder: OkHttpClient.Builder,
    private val id: String,
    key: String,
    private val apiUrl : String = "119.29.29.29"
) : DnsProvider {

    /**
     * Built once from the UTF-8 bytes of key and used by both encrypt and decrypt.
     */
    private val secretKey: SecretKeySpec
    private val httpClient: OkHttpClient

    init {
        httpClient = okHttpBuilder.build()
        try {
            secretKey = SecretKeySpec(key.toByteArray(Charset.forName("utf-8")), "DES")
        } catch (e: UnsupportedEncodingException) {
            throw  RuntimeException(e)
        }
    }

    override fun resolve(domain: String): DnsResult {
        val dnsResult = DnsResult()
        // ttl=1 is a fixed query value; dn carries whatever encrypt returns.
        val request = Request.Builder()
            .url(
                "http://" + apiUrl + "/d?"
                        + "ttl=1&"
                        + "dn=" + encrypt(domain)
                        + "&id=" + id
            )
            .build()
        val call = httpClient.newCall(request)
        var response: Response? = null
        var body: String? = null
        var segments: Array<String>
        try {
            response = call.execute()
            if (response.isSuccessful) {
                body = response.body()?.string()
                if (body == null || body.isEmpty()) {
                    throw RuntimeException("Dnspod response body is empty")
                }
                // decrypt returns "" on any cipher error; "" splits into [""], trailing empties
                // are dropped, and the empty array fails the size check below.
                body = decrypt(body)
                segments = body!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (segments.size != 2) {
                    throw RuntimeException("Dnspod response body format is illegal")
                }
                segments = segments[0].split(";".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                if (segments.isNotEmpty()) {
                    dnsResult.setSuccess(true)
                    dnsResult.setIps(segments.asList())
                } else {
                    throw RuntimeException("Dnspod response ips is empty")
                }
            } else {
                throw RuntimeException("Dnspod response is not Successful")
            }
        } catch (e: Exception) {
            dnsResult.setSuccess(false)
            dnsResult.setMessage("Dnspod query error, message = ${e.message}")
            ThanosSelfLog.e { "Dnspod query error, message = ${e.message}" }
        } finally {
            // Runs on success, failure and non-2xx status alike; response is still null when
            // execute itself threw.
            response?.close()
        }
        return dnsResult
    }

    /**
     * Encrypts the UTF-8 bytes with DES/ECB/PKCS5Padding and returns them hex-encoded with "&id="
     * and id appended; on any exception it prints the trace and returns an empty string.
     */
    private fun encrypt(plainText: String): String {
        try {
            val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val encryptData = cipher.doFinal(plainText.toByteArray(Charset.forName("utf-8")))
            return Hex.encodeHexString(encryptData) + "&id=" + id
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Reverses encrypt: hex-decodes, decrypts with the same key and transformation, and reads the
     * bytes as UTF-8; any exception, such as a padding error from doFinal, yields an empty string.
     */
    private fun decrypt(encryptText: String): String {
        try {
            val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            val decryptData = cipher.doFinal(Hex.decodeHex(encryptText.toCharArray()))
            return String(decryptData, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    override fun getApiUrl(): String {
        return apiUrl
    }
}
