package com.liulishuo.llspay

import androidx.annotation.Keep

/**
 * Represent the upc
 */
@Keep
data class Upc(
  val value: String
) : BaseValue()
