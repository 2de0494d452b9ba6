/*
 * Decides which hostnames are accepted. AcceptAllFilter matches every host, and fromPredicate
 * wraps any (String) -> Boolean lambda as a HostFilter.
 */
package com.liulishuo.lingodns

interface HostFilter {
    fun matches(host: String): Boolean

    object AcceptAllFilter : HostFilter {
        override fun matches(host: String) = true
    }

    companion object {
        fun fromPredicate(filter: (String) -> Boolean): HostFilter {
            return object : HostFilter {
                override fun matches(host: String): Boolean {
                    return filter(host)
                }
            }
        }
    }
}
