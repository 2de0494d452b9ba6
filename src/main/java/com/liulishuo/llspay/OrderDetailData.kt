package com.liulishuo.llspay

/**
 * An order's details as the pay server answers them (`/laixpay/v1/get_order_details`): its
 * fields by name.
 */
data class OrderDetailData(val fields: Map<String, *>)
