/*
 * Retrofit endpoint for the paged order list: GET api/payment/orders with page and pageSize query
 * parameters, emitting an OrderPage through an RxJava Observable.
 */
package com.liulishuo.lingodarwin.order.navigation;

import com.liulishuo.lingodarwin.order.model.OrderPage;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface OrderApi2 {

    @GET("api/payment/orders")
    Observable<OrderPage> getOrders(@Query("page") int page, @Query("pageSize") int pageSize);
}
