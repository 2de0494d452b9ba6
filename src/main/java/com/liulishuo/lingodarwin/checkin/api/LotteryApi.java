/*
 * Retrofit interface that POSTs a PrizeRequest body to ncc/lottery and emits the DrawPrizeData
 * reply.
 */
package com.liulishuo.lingodarwin.checkin.api;

import com.liulishuo.lingodarwin.checkin.dialog.PrizeRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LotteryApi {
    @POST("ncc/lottery")
    Observable<DrawPrizeData> requestPrize(@Body PrizeRequest request);
}
