package com.liulishuo.lingodns.util

/** Debug line through [Logger]. */
fun debug(msg: String) = Logger.d(msg)

private val ipv4 = Regex("""((25[0-5]|2[0-4]\d|1\d\d|[1-9]?\d)\.){3}(25[0-5]|2[0-4]\d|1\d\d|[1-9]?\d)""")
private val ipv6 = Regex("""[0-9a-fA-F:.]*:[0-9a-fA-F:.]*""")

/** True for an IPv4 or IPv6 literal, which needs no lookup. */
val String.isIp: Boolean
    get() = ipv4.matches(this) || (contains(':') && ipv6.matches(this))
