/*
 * Holds one page of orders with its current page number and a total count.
 */
package com.liulishuo.lingodarwin.order.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class OrderPage(var orders: List<Order>, var currentPage: Int, var total: Int) : DWRetrofitable
