/*
 * Groups the views of a detail row so callers can reach its price fields, confirm button and root
 * directly.
 */
package com.liulishuo.llspay.ui

import android.view.View
import android.widget.Button
import android.widget.TextView

internal class DetailRowHolder(
    val root: View,
    private val currency: TextView,
    val price: TextView,
    val originPrice: TextView,
    private val quantity: TextView,
    private val avgPrice: TextView,
    val confirm: Button,
) {
}
