/*
 * Queries an HTTP endpoint that takes the domain in DES-encrypted form and answers with an
 * encrypted text body. The key given to the constructor both encrypts the outgoing domain and
 * decrypts the reply, using DES in ECB mode with PKCS5 padding and hex encoding. The decrypted
 * text holds semicolon-separated addresses, then a comma, then the TTL. Every failed status, empty
 * body, wrong format or bad number is thrown inside onResponse, reported to onError and logged.
 */
package com.liulishuo.lingodns.query.provider

import com.liulishuo.lingodns.query.DnsQueryResult
import com.liulishuo.lingodns.query.QueryRunner
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.thanossdk.utils.Hex
import com.liulishuo.lingodns.util.Logger
import com.liulishuo.lingodns.util.ResultCallback2
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class DnspodProvider(
        okHttpBuilder: OkHttpClient.Builder,
        private val id: String,
        key: String,
        private val apiUrl: String): QueryRunner {
    private val httpClient = okHttpBuilder.build()

    /**
     * The key string's UTF-8 bytes are used directly as the DES key material.
     */
    private val desKey = try {
        key.toByteArray(Charset.forName("utf-8")).let {
            SecretKeySpec(it, "DES")
        }
    } catch (e: UnsupportedEncodingException) {
        throw RuntimeException(e)
    }

    /**
     * Encrypts the UTF-8 bytes of the text and hex-encodes the result, then appends "&id=" plus
     * the id. On any exception it logs and returns an empty string.
     */
    private fun encrypt(them: String): String {
        return try {
            val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, desKey)
            val output = cipher.doFinal(them.toByteArray(Charset.forName("utf-8")))
            Hex.encodeHexString(output) + "&id=$id"
        } catch (e: Exception) {
            Logger.e("encrypt " + them, e)
            ""
        }
    }

    /**
     * Reverses encrypt by hex-decoding and then decrypting, and builds the string with the
     * platform default charset. On any exception it logs and returns an empty string.
     */
    private fun decrypt(input: String): String {
        return try {
            val cipher = Cipher.getInstance("DES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, desKey)
            val decrypted = cipher.doFinal(Hex.decodeHex(input.toCharArray()))
            String(decrypted)
        } catch (e: Exception) {
            Logger.e("decrypt " + input, e)
            ""
        }
    }

    /**
     * The encrypted domain goes into the dn parameter, while the id is also sent in plain form.
     */
    override fun query(domain: String, callback: ResultCallback2<DnsQueryResult>): Cancellable {
        val request = Request.Builder()
                .url("http://$apiUrl/d?ttl=1&dn=${encrypt(domain)}&id=$id")
                .build()
        val call = httpClient.newCall(request)
        call.enqueue(object: Callback{
            override fun onFailure(call: Call, e: IOException) {
                callback.onError(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (!response.isSuccessful) {
                        response.close()
                        throw RuntimeException("Dnspod response is not Successful")
                    }

                    val body = response.body()?.string()
                    if (body.isNullOrEmpty()) throw RuntimeException("Dnspod response body is empty")
                    val dnsDecrypt = decrypt(body)

                    val remoteIpAndTtl = dnsDecrypt.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (remoteIpAndTtl.size != 2) throw RuntimeException("Dnspod response body format is illegal")

                    // A TTL that is not a number throws NumberFormatException, which the catch
                    // below reports.
                    val ttl = remoteIpAndTtl[1].toInt()

                    val bodyIp = remoteIpAndTtl[0]
                    val ips = bodyIp.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (ips.isEmpty()) throw RuntimeException("Dnspod response ips is empty")

                    callback.onSuccess(DnsQueryResult(ttl.toLong(), ips.toList()))

                } catch (e: Exception) {
                    callback.onError(e)
                    Logger.e("Dnspod query error", e)
                }
            }
        })
        return Cancellable.Factory.create { call.cancel() }
    }
}
