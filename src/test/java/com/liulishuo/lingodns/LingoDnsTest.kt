/*
 * Builds one LingoDns from a host resolver that yields a single recording query runner, a speed
 * tester with fixed timings, a fixed operator and a suffix host filter, and checks what resolve,
 * getDns and the cache give back. The runner and the tester call back synchronously, so every
 * result is in place by the time resolve returns and the assertions can follow it directly. JUnit
 * makes a new instance for each test, so asked starts empty each time.
 */
package com.liulishuo.lingodns

import android.app.Application
import android.content.Context
import com.liulishuo.lingodns.carrier.OperatorProvider
import com.liulishuo.lingodns.query.DnsQueryResult
import com.liulishuo.lingodns.query.QueryRunner
import com.liulishuo.lingodns.speedtest.SpeedTester
import com.liulishuo.lingodns.speedtest.SpeedTester2
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.ResultCallback2
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LingoDnsTest {
    /** An HTTP DNS provider that answers from a table (documentation addresses, never contacted). */
    private val asked = CopyOnWriteArrayList<String>()
    /**
     * Records every host it is asked for and answers at once with the same two addresses for any
     * host. It returns NoOp because nothing is left running that could be cancelled.
     */
    private val runner = object : QueryRunner {
        override fun query(hostname: String, callback: ResultCallback2<DnsQueryResult>): Cancellable {
            asked.add(hostname)
            callback.onSuccess(DnsQueryResult(60, listOf("192.0.2.1", "192.0.2.2")))
            return Cancellable.NoOp
        }
    }

    /** Measured round trips: the second address answers faster. */
    private val speedTester = SpeedTester2.create {
        SpeedTester { hosts, callback ->
            callback.onSuccess(hosts.associateWith { if (it == "192.0.2.2") 20 else 80 })
            Cancellable.NoOp
        }
    }

    /**
     * "test-sp" becomes the first key of the cache lookup in the first test.
     */
    private val operator = object : OperatorProvider {
        override fun getOperator() = "test-sp"
        override fun init(context: Context) {}
    }

    /**
     * Only hosts ending in ".lingo.test" pass: api.lingo.test is resolved, cdn.other.test is not.
     */
    private val dns = LingoDns(
        HostResolver { listOf(runner) },
        speedTester,
        operator,
        HostFilter.fromPredicate { it.endsWith(".lingo.test") }
    )

    @Test
    fun `a looked-up host gets the provider's addresses, fastest first once measured`() {
        val delivered = mutableListOf<List<String>>()
        dns.resolve("api.lingo.test") { delivered.add(it) }

        // The callback gets the provider's order, while getDns and the cache below hold the
        // measured order.
        assertEquals(listOf(listOf("192.0.2.1", "192.0.2.2")), delivered)
        assertEquals(listOf("192.0.2.2", "192.0.2.1"), dns.getDns("api.lingo.test"))
        assertEquals(listOf("api.lingo.test"), asked)
        assertEquals(listOf("192.0.2.2", "192.0.2.1"), dns.cache.get("test-sp", "api.lingo.test")!!.dnsRecords.map { it.ip })
    }

    @Test
    fun `a host outside the filter rule is never asked and resolves to nothing`() {
        val delivered = mutableListOf<List<String>>()
        dns.resolve("cdn.other.test") { delivered.add(it) }

        // A host the filter rejects gets null from getDns, no callback and no query to the runner.
        assertNull(dns.getDns("cdn.other.test"))
        assertTrue(delivered.isEmpty())
        assertTrue(asked.isEmpty())
    }

    @Test
    fun `an address literal is its own answer`() {
        // The literal comes back unchanged, and the runner is never asked.
        assertEquals(listOf("192.0.2.9"), dns.getDns("192.0.2.9"))
        assertTrue(asked.isEmpty())
    }
}
