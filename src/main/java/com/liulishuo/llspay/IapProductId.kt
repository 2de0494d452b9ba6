/*
 * Keep-annotated wrapper that gives a product identifier string its own type, comparing by value.
 */
package com.liulishuo.llspay

import androidx.annotation.Keep

@Keep
@Suppress("unused")
data class IapProductId(val value: String) : BaseValue()
