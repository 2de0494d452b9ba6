/*
 * Sends the reminder on/off flag to the server through SettingService.setWeChatPushInfo and
 * exposes the call as a DwTask returning Unit. The request runs on the IO scheduler and delivers
 * results on the main thread. first().toSingle() keeps only the first response, whose body
 * WeChatBindMapper discards.
 */
package com.liulishuo.lingodarwin.profile.setting

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.R
import rx.Single
import rx.functions.Func1

class WeChatBindTask(
    private val enable: Boolean,
    private val context: SettingsActivity
) : DwTask<Unit, Unit>() {
    override fun execute(input: Unit) = bindWeChat(input)

    fun bindWeChat(input: Unit): Single<Unit> {
        return DWApi.getService(SettingService::class.java)
            .setWeChatPushInfo(SettingService.WeChatBindModel(enable))
            .subscribeOn(DWSchedulers.io())
            .observeOn(DWSchedulers.main())
            .doOnError {
                ProfileLog.debug("SettingBindWeChat", "微信提醒设置失败")
                ToastUtil.show(context, R.string.setting_bind_wechat_fail)
            }
            .map(WeChatBindMapper)
            .first()
            .toSingle()
    }

    @Suppress("UtilityClassWithPublicConstructor")
    object WeChatBindMapper : Func1<SettingService.WeChatBindModel, Unit> {
        override fun call(weChatBindModel: SettingService.WeChatBindModel) {
            //ignore
        }
    }
}
