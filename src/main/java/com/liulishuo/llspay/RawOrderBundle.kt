/*
 * Holds a nullable bundle name and is kept through code shrinking by @Keep.
 */
package com.liulishuo.llspay

import androidx.annotation.Keep

@Keep
data class RawOrderBundle(
    val name: String?
)
