package com.liulishuo.overlord.home.main

import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.overlord.home.contract.SplashConfigService
import com.liulishuo.overlord.home.model.SplashConfigItemModel
import com.liulishuo.overlord.home.model.SplashConfigModel
import com.liulishuo.overlord.home.model.SplashConfigValueModel
import io.reactivex.Single
import java.util.Calendar

/**
 * Fetches the splash configuration and picks the launch image to show now: the first item whose
 * strategy window (`strategyStartTimeSec`..`strategyEndTimeSec`, open where null) holds the
 * current time and whose `showStart`..`showEnd` (minutes of the day, 0..1439) holds the current
 * minute. With none, the Single fails with [NoSuchElementException] and SplashActivity's caller
 * goes straight home.
 */
object SplashConfigLoader {

    fun fetchSplashConfig(): Single<SplashConfigValueModel> =
        DWApi.getService(SplashConfigService::class.java)
            .fetchSplashConfig()
            .map { pick(it, DateTimeHelper.currentTimeSec(), minuteOfDay(Calendar.getInstance())) }

    internal fun pick(model: SplashConfigModel, nowSec: Long, minuteOfDay: Int): SplashConfigValueModel =
        model.configs.firstOrNull { isDue(it, nowSec, minuteOfDay) }?.value
            ?: throw NoSuchElementException("no splash config for now")

    private fun isDue(item: SplashConfigItemModel, nowSec: Long, minuteOfDay: Int): Boolean =
        (item.strategyStartTimeSec == null || item.strategyStartTimeSec <= nowSec) &&
            (item.strategyEndTimeSec == null || nowSec <= item.strategyEndTimeSec) &&
            minuteOfDay in item.value.showStart..item.value.showEnd &&
            !item.value.imageUrl.isNullOrEmpty()

    private fun minuteOfDay(calendar: Calendar): Int =
        calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
}
