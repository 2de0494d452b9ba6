package com.liulishuo.overlord.live.api.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Formats the prices of live streaming carts: an amount in yuan, at most two decimals. */
object PriceFormatter {
    /** 99.0 gives "99", 99.5 gives "99.5", 0.01 gives "0.01". */
    fun format(price: Float): String =
        DecimalFormat("0.##", DecimalFormatSymbols(Locale.US)).format(price.toDouble())
}
