/*
 * Supplies a SpeedTester per domain. Factory.create wraps a lambda, so each testDomain call just
 * invokes it with the domain and returns what it yields.
 */
package com.liulishuo.lingodns.speedtest

interface SpeedTester2 {
    fun testDomain(domain: String): SpeedTester

    companion object Factory {
        fun create(block: (domain: String) -> SpeedTester): SpeedTester2 {
            return BlockSpeedTester(block)
        }

        private class BlockSpeedTester(private val block: (domain: String) -> SpeedTester) :
            SpeedTester2 {
            override fun testDomain(domain: String): SpeedTester {
                return block(domain)
            }
        }
    }
}
