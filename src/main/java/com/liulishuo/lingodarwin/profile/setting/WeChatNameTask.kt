/*
 * Serves as the step in switchWeChatRemind that turns the fetched UserWeChatInfo into a nickname
 * before binding. execute delegates to getWeChatNickname, which emits a single value without
 * making any request.
 */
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
) : DwTask<SettingService.UserWeChatInfo, String>() {
    override fun execute(input: SettingService.UserWeChatInfo): Single<String> {
        return getWeChatNickname(input)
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
