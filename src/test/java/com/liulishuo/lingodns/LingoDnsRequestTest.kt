package com.liulishuo.lingodns

import android.app.Application
import android.content.Context
import com.liulishuo.lingodarwin.center.network.DNSHelper
import com.liulishuo.lingodns.carrier.OperatorProvider
import com.liulishuo.lingodns.hook.LingoDnsHook
import com.liulishuo.lingodns.hook.createDnsHook
import com.liulishuo.lingodns.query.DnsQueryResult
import com.liulishuo.lingodns.query.QueryRunner
import com.liulishuo.lingodns.speedtest.SpeedTester
import com.liulishuo.lingodns.speedtest.SpeedTester2
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.ResultCallback2
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The DNS rule on the app's requests: LingoDns, installed on the hook as HookFactory does, answers
 * the app's OkHttp [DNSHelper] for the hosts its filter takes, so a request to such a host goes to
 * the HTTP DNS provider's address (here: a server on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LingoDnsRequestTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/ping") { ex ->
            val body = "pong ${ex.requestHeaders.getFirst("Host")}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun `a request to a host of the rule goes to the address LingoDns holds for it`() {
        val dns = LingoDns(
            HostResolver {
                listOf(object : QueryRunner {
                    override fun query(hostname: String, callback: ResultCallback2<DnsQueryResult>): Cancellable {
                        callback.onSuccess(DnsQueryResult(60, listOf("127.0.0.1")))
                        return Cancellable.NoOp
                    }
                })
            },
            SpeedTester2.create { SpeedTester { hosts, callback -> callback.onSuccess(hosts.associateWith { 10 }); Cancellable.NoOp } },
            object : OperatorProvider {
                override fun getOperator() = "test-sp"
                override fun init(context: Context) {}
            },
            HostFilter.fromPredicate { it.endsWith(".lingo.test") }
        )
        LingoDnsHook.hook(createDnsHook(dns, "device-1"))
        // the app's first lookup of a host starts the query; the answer is kept for the next ones
        dns.resolve("api.lingo.test") {}

        val client = OkHttpClient.Builder().dns(DNSHelper.create()).build()
        val port = server.address.port
        val answer = client.newCall(Request.Builder().url("http://api.lingo.test:$port/ping").build()).execute()

        assertEquals("pong api.lingo.test:$port", answer.body()!!.string())
    }
}
