/*
 * Names a host to pin and whether it enforces pinning. pinnedHosts builds three hosts, each left
 * at the default of not enforcing.
 */
package com.liulishuo.cert_pinner

data class PinnedHost(
    val host: String,
    // false 表示只是收集证书，只有回调，但是不会真正调用证书校验功能抛异常
    val enforcesPinning: Boolean = false,
) {

    companion object {
        val pinnedHosts: List<PinnedHost> =
            listOf(
                "api.example",
                "app.example",
                "web.example",
            ).map { PinnedHost(it) }
    }
}
