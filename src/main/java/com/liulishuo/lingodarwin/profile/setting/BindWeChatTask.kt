/*
 * Runs the login plugin's WeChat binding on the io scheduler, delivers the result on the main
 * thread and turns its completion into a Single of Unit. On failure it first turns off the view
 * model's WeChat reminder switch, then lets errorInterceptor claim the error code. Errors the
 * interceptor does not claim are shown as a toast and logged.
 */
package com.liulishuo.lingodarwin.profile.setting

import android.content.Context
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.loginandregister.api.LoginRegisterApiImpl
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.plugin.PluginManager
import rx.Single

class BindWeChatTask(private val context: Context,
                     private val viewModel: SettingsViewModel? = null,
                     private val errorInterceptor: ((Int) -> Boolean)? = null) :
        DwTask<Unit, Unit>() {
    override fun execute(input: Unit): Single<Unit> {
        return PluginManager.safeGet(LoginRegisterApiImpl::class.java)
                .bindWeChat(context)
                .subscribeOn(DWSchedulers.io())
                .observeOn(DWSchedulers.main())
                .doOnError { err ->
                    viewModel?.let { vm ->
                        vm.isWeChatRemindOn.set(false)
                    }
                    val retcode = PluginManager.safeGet(LoginRegisterApiImpl::class.java).parseErrorCode(err)
                    // A true return from the interceptor skips only the toast and the log. The
                    // switch is already reset, and the error still reaches the subscriber because
                    // doOnError does not consume it.
                    val skip = errorInterceptor?.invoke(retcode) ?: false
                    if (skip) {
                        return@doOnError
                    }
                    // The server's error text is used when it is present and non-empty. A null
                    // parse result, a null error or an empty string falls back to the generic
                    // bind-failure string.
                    val msg = RetrofitErrorHelper.parse(err)?.let {
                        it.error?.takeIf { it.isNotEmpty() }
                    } ?: context.getString(R.string.setting_bind_wechat_fail)
                    ToastUtil.showText(context, msg)

                    ProfileLog.d("SettingBindWeChat", msg)
                }
                .toSingleDefault(Unit)
    }
}
