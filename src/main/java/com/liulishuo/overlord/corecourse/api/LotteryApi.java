/*
 * A single Retrofit GET on cc/lotteries, parsed into the lottery times model.
 */
package com.liulishuo.overlord.corecourse.api;

import com.liulishuo.overlord.corecourse.model.LotteryTimesModel;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface LotteryApi {
    @GET("cc/lotteries")
    Single<LotteryTimesModel> getLotteryTimes();
}
