package com.liulishuo.llspay

import androidx.annotation.Keep

@Keep
@Suppress("unused")
class AuthenticationResult(val map: Map<String, Any>) {
    /**
     * Keys missing from the map read as null instead of throwing NoSuchElementException.
     */
    private val defaultMap = map.withDefault { null }
    val accessToken: String? by defaultMap
    val refreshToken: String? by defaultMap
    val expiresAtSec: Int? by defaultMap
    val nick: String? by defaultMap
    val avatar: String? by defaultMap
    val login: String? by defaultMap
    val expiresInSec: Int? by defaultMap

    /**
     * Two results are equal when their maps are equal; hashCode follows the map to match.
     */
    override fun equals(other: Any?) = other === this || other is AuthenticationResult && map == other.map

    override fun hashCode() = map.hashCode()
}
