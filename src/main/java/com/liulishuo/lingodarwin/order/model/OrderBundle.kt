/*
 * Holds the upc and name of one bundle inside an order; neither field has a default.
 */
package com.liulishuo.lingodarwin.order.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class OrderBundle(
        var upc: String,
        var name: String
) : DWRetrofitable
