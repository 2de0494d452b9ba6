package com.liulishuo.lingodarwin.profile.setting

import android.content.Context
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import rx.Single

/**
 * 微信uid->昵称接口
 */
class WeChatNameTask(
    private val context: Context,
    private val viewModel: SettingsViewModel?
) : DwTask() {
    /**
     * The input must be a UserWeChatInfo; other types throw ClassCastException.
     */
    override fun execute(input: Any): Single<String> {
        val weChatInfo: SettingService.UserWeChatInfo = input as SettingService.UserWeChatInfo
        return getWeChatNickname(weChatInfo)
    }

    /**
     * 微信uid->昵称接口
     * @return [Single]
     */
    fun getWeChatNickname(input: SettingService.UserWeChatInfo): Single<String> {
        // 目前返回空昵称
        return Single.just("")
    }
}
