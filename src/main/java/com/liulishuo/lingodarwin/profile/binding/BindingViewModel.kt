/*
 * Backs the binding screen by loading the user's binding info, exposing phone and WeChat state,
 * and starting the bind, rebind and unbind flows. Every getter reads the one cached BindingInfo,
 * and only fetchData replaces it, then calls notifyChange so the layout reads the getters again.
 * Each flow that can change a binding ends by calling fetchData: on success, when the unbind
 * screen returns RESULT_OK, or for mobile rebinding after it terminates either way. Subscriptions
 * and disposables are registered on the activity.
 */
package com.liulishuo.lingodarwin.profile.binding

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.config.AppConfig
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.loginandregister.api.BindingInfo
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.lingodarwin.profile.ProfileLog
import com.liulishuo.lingodarwin.profile.ProfileResources.ProfileR
import com.liulishuo.lingodarwin.profile.config.ProfileRoutes
import com.liulishuo.lingodarwin.profile.setting.BindWeChatTask
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import hu.akarnokd.rxjava.interop.RxJavaInterop
import java.io.Serializable

class BindingViewModel(
    private val context: BindingActivity,
    private val loadingLayout: LoadingLayout,
    private val notifyChange: () -> Unit
) {
    /**
     * Stays null until the first successful fetch, and every getter below falls back to its
     * default until then.
     */
    private var bindingInfo: BindingInfo? = null

    val wechatBound: Boolean
        get() = bindingInfo?.wechatBound ?: false

    /**
     * With no nickname, or no data yet, the label falls back to a string resource instead of being
     * empty.
     */
    val wechatName: String
        get() = bindingInfo?.wechatNick ?: context.getString(ProfileR.setting_binding_binded)

    /**
     * A null, empty or whitespace-only mobile counts as not bound. For example, " " gives false
     * here, while mobile still returns " ".
     */
    val mobileBinded: Boolean
        get() = !bindingInfo?.mobile.isNullOrBlank()

    val mobile: String
        get() = bindingInfo?.mobile ?: ""

    /**
     * The loading view shows on subscribe, the request runs on the io scheduler, and results
     * arrive on the main thread. On failure, the error view's retry simply calls fetchData again,
     * with no retry limit.
     */
    fun fetchData() {
        context.addSubscription(
            RxJavaInterop.toV1Single(
                ServiceLocator.get(LoginAndRegisterApi::class.java).fetchBindingInfo(context)
            ).subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.main())
                .doOnSubscribe { loadingLayout.showLoading() }
                .subscribe({
                    loadingLayout.showContent()
                    bindingInfo = it
                    // bindingInfo is assigned before notifyChange, so the invalidated bindings
                    // read the new values.
                    notifyChange.invoke()
                }) {
                    loadingLayout.showError()
                    loadingLayout.setRetryCallback { fetchData() }
                }
        )
    }

    fun goBindMobile() {
        context.doUmsAction("click_bind_mobile")
        // An already bound number goes to the rebind flow, which refetches whether it succeeds or
        // fails. Otherwise the bind flow refetches only on success and logs the error on failure.
        if (mobileBinded) {
            context.addSubscription(
                RxJavaInterop.toV1Single(ServiceLocator.get(LoginAndRegisterApi::class.java).rebindMobile(context))
                    .doAfterTerminate { fetchData() }
                    .subscribeWithLog()
            )
        } else {
            context.addDisposable(
                ServiceLocator.get(LoginAndRegisterApi::class.java)
                    .bindMobile(context)
                    .subscribe({
                        context.doUmsAction("bind_mobile_success")
                        fetchData()
                    }, {
                        context.doUmsAction("bind_mobile_fail")
                        ProfileLog.e("BindingViewModel", "error goBindMobile: $it")
                    })
            )
        }
    }

    fun goBindWechat() {
        context.doUmsAction("click_bind_wechat")
        // Tapping while WeChat is bound opens the unbind screen instead of starting a bind.
        if (wechatBound) {
            goUnBindWechat()
        } else {
            val msgApi = WXAPIFactory.createWXAPI(context, AppConfig.getWechatId())
            // Without the WeChat app installed, the flow stops here with a toast and a fail event.
            if (!msgApi.isWXAppInstalled) {
                context.doUmsAction("bind_wechat_fail")
                ToastUtil.show(context, ProfileR.login_please_download_wechat)
                return
            }

            // The task result is observed on the main thread. Success shows a toast, logs
            // bind_wechat_success and refetches; an error only logs bind_wechat_fail.
            context.addSubscription(
                BindWeChatTask(context) {
                    // 1110：该微信已被绑定
                    if (it == 1110) {
                        // For code 1110 the help dialog is shown and the lambda returns true; any
                        // other code returns false.
                        showDialog(ProfileR.setting_wechat_bound_dialog_content)
                        true
                    } else false
                }.execute(Unit)
                    .observeOn(Schedulers2.main())
                    .subscribe(object :
                        BaseSubscriber<Unit>() {
                        override fun onNext(t: Unit) {
                            super.onNext(t)
                            context.doUmsAction("bind_wechat_success")
                            ToastUtil.show(context, ProfileR.login_bind_mobile_success)
                            fetchData()
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            context.doUmsAction("bind_wechat_fail")
                        }
                    })
            )
        }
    }

    private fun goUnBindWechat() {
        val intent = Intent()
        intent.setClass(context, UnBindWechatActivity::class.java)
        intent.putExtra("user_wechat_nick", bindingInfo?.wechatNick)
        intent.putExtra("user_wechat_avatar", bindingInfo?.wechatAvatar)
        intent.putExtra("can_not_unbind_wechat", bindingInfo?.cannotUnbindWechat as Serializable?)
        context.addSubscription(
            ActivityResultHelper(context)
                .startForResult(intent, 2)
                .subscribe(object :
                    BaseSubscriber<ActivityResultInfo>() {
                    override fun onNext(activityResultInfo: ActivityResultInfo) {
                        super.onNext(activityResultInfo)
                        // Request code 2 is both passed to startForResult and checked here. The
                        // data is refetched only on RESULT_OK, so cancelling leaves the cached
                        // state untouched.
                        if (activityResultInfo.requestCode == 2 && activityResultInfo.resultCode == Activity.RESULT_OK) {
                            fetchData()
                        }
                    }
                })
        )
    }

    private fun showDialog(@StringRes messageRes: Int) {
        DialogBuilder.create(context)
            .setContentText(messageRes)
            .setPositiveText(ProfileR.setting_wechat_bound_dialog_go_for_help)
            .setButtonClickListener { show, view ->
                if (show)
                    // ProfileRoutes.kfFaqUrl is opened only when show is true, and the listener
                    // returns false either way.
                    ServiceLocator.get(WebNavigator::class.java).openApp(
                        view.context,
                        ProfileRoutes.kfFaqUrl
                    )
                false
            }
            .show()
    }
}
