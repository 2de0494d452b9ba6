/*
 * Wraps a product's identifying string value in a kept data class.
 */
package com.liulishuo.llspay

import androidx.annotation.Keep

@Keep
data class ProductId(val value: String) : BaseValue()
