/*
 * Reports a share check-in to the server and then turns the number of remaining lottery draws into
 * a yes/no answer. The two requests run in order through flatMap, so the lottery count is fetched
 * only after the report call succeeds, and an error from either call ends the Single with that
 * error.
 */
package com.liulishuo.overlord.corecourse.vpmodel

import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.overlord.corecourse.api.CheckinShareApi
import com.liulishuo.overlord.corecourse.api.LotteryApi
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.model.LotteryTimesModel
import io.reactivex.Single
import okhttp3.ResponseBody

class CCShareCheckInActivityModel {
    fun reportAndGetLotteryTimes(): Single<Boolean> =
        getReportServerShareSuccess()
            .flatMap { getLotteryTimes() }
            .map {
                CoreCourseLogger.logWarn(
                    CCShareCheckInActivityModel::class.java,
                    "reportAndGetLotteryTimes LotteryTimesModel:%s", it
                )
                // The result is true only when at least one chance is left, so leftChances of 0
                // gives false.
                it.leftChances > 0
            }

    /**
     * get response model to know the lottery reportServerShareSuccess
     */
    private fun getReportServerShareSuccess(): Single<ResponseBody> =
        DWApi.getService(CheckinShareApi::class.java).shareCheckin()
    /**
     * 查看抽奖剩余次数
     */
    private fun getLotteryTimes(): Single<LotteryTimesModel> =
        DWApi.getService(LotteryApi::class.java).getLotteryTimes()
}
