/*
 * Requests the user's lottery times through a LotteryApi made by DWApi and returns that request as
 * a Single for the caller to subscribe.
 */
package com.liulishuo.overlord.corecourse.vpmodel;

import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.overlord.corecourse.api.LotteryApi;
import com.liulishuo.overlord.corecourse.model.LotteryTimesModel;

import io.reactivex.Single;

public final class FinishTodayTargetActivityModel {

    public final Single<LotteryTimesModel> getLotteryTimes() {
        LotteryApi lotteryApi = (LotteryApi) DWApi.create(LotteryApi.class);
        return lotteryApi.getLotteryTimes();
    }
}
