package com.liulishuo.lingodarwin.center.pay.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/** The pay server's state of one order: [order] is absent for an unknown order. */
class PayStatus(val order: Order?) : DWRetrofitable {
    /** An order's state; "paid" once its payment has arrived. */
    class Order(val status: String?) : DWRetrofitable
}
