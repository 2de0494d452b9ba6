/*
 * Tests how pay-server answers become results. A local server records the request body and answers
 * 200 with an order that still carries an error code. GsonEncoder and GsonDecoder turn JSON into
 * and out of types, and decode returns Right on success and Left on failure. fromResponse and
 * fromMap then turn any error fields into a Left holding LLSPayRemoteException or
 * LLSPayRemoteError, and a clean answer into Right.
 */
package com.liulishuo.llspay

import android.app.Application
import com.google.gson.Gson
import com.liulishuo.llspay.gson.GsonDecoder
import com.liulishuo.llspay.gson.GsonEncoder
import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Right
import com.liulishuo.llspay.network.LLSPayRemoteError
import com.liulishuo.llspay.network.LLSPayRemoteException
import com.liulishuo.llspay.network.LLSPayResponse
import com.liulishuo.llspay.network.fromMap
import com.liulishuo.llspay.network.fromResponse
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Order state from a pay server on 127.0.0.1: decoded with the library's Gson decoder and mapped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LLSPayResponseTest {
    /**
     * Adds the order fields to the response base class, so one decode fills both the order data
     * and the error fields.
     */
    class OrderState(val orderNumber: String? = null, val paid: Boolean = false) : LLSPayResponse()

    private lateinit var server: HttpServer
    /**
     * Request bodies the server received, as UTF-8 text.
     */
    private val bodies = mutableListOf<String>()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/laixpay/v1/orders/42") { ex ->
            bodies += ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // A 200 answer whose code and details still mark the order as unpaid.
            val answer = """{"orderNumber":"N42","paid":false,"code":"order_unpaid","details":"not paid yet","service":"laixpay"}"""
                .toByteArray()
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun unpaidOrderAnswerBecomesARemoteException() {
        val gson = Gson()
        // Encodes the map through the encoder extension; the server sees it as compact JSON.
        val body = with(GsonEncoder) { gson.encode(mapOf("orderId" to 42)) }
        val response = OkHttpClient().newCall(
            Request.Builder().url("http://127.0.0.1:${server.address.port}/laixpay/v1/orders/42")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()
        ).execute()
        assertEquals(listOf("""{"orderId":42}"""), bodies)

        // A successful decode is a Right holding the filled OrderState.
        val decoded = with(GsonDecoder) { gson.decode(response.body()!!.string(), OrderState::class.java) }
        val state = (decoded as Right).value
        assertEquals("N42", state.orderNumber)
        // Even though the HTTP status is 200, the code in the body turns the result into a Left
        // holding a remote exception with that code and details.
        val mapped = state.fromResponse()
        val error = (mapped as Left).value as LLSPayRemoteException
        assertEquals("order_unpaid", error.code)
        assertEquals("not paid yet", error.details)
    }

    @Test
    fun errorCodeAloneOrPlainErrorStillFail() {
        // A numeric error_code alone becomes the exception's code as text, "1001".
        val byNumber = LLSPayResponse(error_code = 1001).fromResponse()
        assertEquals("1001", ((byNumber as Left).value as LLSPayRemoteException).code)
        // A plain error string gives an LLSPayRemoteError rather than an exception.
        val plain = LLSPayResponse(error = "boom").fromResponse()
        assertEquals("boom", ((plain as Left).value as LLSPayRemoteError).error)
        val ok = LLSPayResponse()
        // A response with no error fields maps to Right.
        assertTrue(ok.fromResponse() is Right)
    }

    @Test
    fun mapAnswersPreferCodeOverErrorCode() {
        // When code, error_code and error are all present, code wins, and metadata is carried over
        // to the exception.
        val both = mapOf("code" to "c1", "error_code" to 404, "error" to "e", "metadata" to mapOf("k" to 1))
        val ex = (both.fromMap() as Left).value as LLSPayRemoteException
        assertEquals("c1", ex.code)
        assertEquals(mapOf("k" to 1), ex.metadata)
        assertEquals("404", ((mapOf("error_code" to 404).fromMap() as Left).value as LLSPayRemoteException).code)
        assertTrue((mapOf("error" to "e").fromMap() as Left).value is LLSPayRemoteError)
        // A map with no error keys maps to Right.
        assertTrue(mapOf("paid" to false).fromMap() is Right)
    }

    @Test
    fun emptyOrBrokenBodyIsADecodeFailure() {
        val gson = Gson()
        with(GsonDecoder) {
            // Both an empty body and broken JSON decode to Left rather than throwing.
            assertTrue(gson.decode("", OrderState::class.java) is Left)
            assertTrue(gson.decode("{not json", OrderState::class.java) is Left)
        }
    }
}
