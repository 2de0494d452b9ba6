/*
 * Holds the seven text views of an order detail layout, looked up once from a root view so callers
 * can fill them directly.
 */
package com.liulishuo.llspay.ui

import com.liulishuo.llspay.R

import android.view.View
import android.widget.TextView

data class OrderDetailViewHolder(
    private val root: View,
    val currency: TextView,
    val price: TextView,
    val status: TextView,
    val name: TextView,
    val date: TextView,
    val payway: TextView,
    val number: TextView
) {
    /**
     * Finds each field view by its id under root and passes it, with root, to the primary
     * constructor.
     */
    constructor(root: View) : this(
        root,
        root.findViewById(R.id.llspay_order_detail_currency),
        root.findViewById(R.id.llspay_order_detail_price),
        root.findViewById(R.id.llspay_order_detail_status),
        root.findViewById(R.id.llspay_order_detail_name),
        root.findViewById(R.id.llspay_order_detail_date),
        root.findViewById(R.id.llspay_order_detail_payway),
        root.findViewById(R.id.llspay_order_detail_number)
    )
}
