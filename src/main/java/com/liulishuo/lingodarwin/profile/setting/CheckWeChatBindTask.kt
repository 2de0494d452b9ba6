/*
 * Fetches the WeChat push settings from SettingService and maps them to whether pushes are
 * enabled. Any request failure is toasted and logged on the main thread before the error passes on
 * to the subscriber. Only the first emitted value becomes the Single's result.
 */
package com.liulishuo.lingodarwin.profile.setting

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.R
import rx.Single
import rx.functions.Func1

class CheckWeChatBindTask(private val context: SettingsActivity) :
        DwTask<Unit, Boolean>() {
    /**
     * If the request completes without a value, first() fails the Single with an error instead of
     * yielding false.
     */
    override fun execute(input: Unit): Single<Boolean> {
        return DWApi.getService(SettingService::class.java)
                .getWeChatPushInfo()
                .subscribeOn(DWSchedulers.io())
                .observeOn(DWSchedulers.main())
                .doOnError { err ->
                    val msg = RetrofitErrorHelper.parse(err)?.let {
                        it.error?.takeIf { it.isNotEmpty() }
                    } ?: context.getString(R.string.setting_bind_wechat_fail)
                    ToastUtil.showText(context, msg)
                    ProfileLog.d("SettingBindWeChat", "微信提醒获取失败 $err")
                }
                .map(CheckWeChatBindTask.BindStateMapper)
                .first()
                .toSingle()
    }

    /**
     * A null model and a null enable flag both map to false.
     */
    private object BindStateMapper : Func1<SettingService.WeChatBindModel?, Boolean> {
        override fun call(model: SettingService.WeChatBindModel?): Boolean {
            return model?.enable ?: false
        }
    }
}
