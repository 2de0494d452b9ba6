package com.liulishuo.lingodarwin.center.pay.api

import com.liulishuo.lingodarwin.center.pay.model.PayStatus
import retrofit2.http.GET
import retrofit2.http.Path

/** The pay server's order state, asked when a pay screen comes back without a pay result. */
interface PayService {
    @GET("api/payment/orders/{orderId}/status")
    suspend fun getPayStatus(@Path("orderId") orderId: String): PayStatus
}
