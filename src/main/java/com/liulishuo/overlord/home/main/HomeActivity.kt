package com.liulishuo.overlord.home.main

import android.os.Handler
import com.liulishuo.appconfig.core.AppConfig
import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.overlord.home.widget.DongNiTabView
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.BellPackage
import com.liulishuo.profile.api.NCCPackage
import io.reactivex.functions.Consumer

/**
 * Returns a task factory. The task adds the default tab and then reports whether the tab switch
 * was queued.
 */
internal class AddTabAndSwitch(private val activity: HomeActivity) : () -> () -> Boolean {
    override fun invoke(): () -> Boolean {
        return {
            activity.addDefaultTab()
            // Posting defers the switch until after the current message, so the tab it targets is
            // already added. Handler() binds to the calling thread's Looper, so this must run on a
            // Looper thread.
            Handler().post {
                activity.switchToDongNiTab()
            }
        }
    }
}

internal class EnsureSwitchTab(private val activity: HomeActivity,
                               private val isFromDeepLink: Boolean,
                               private val darwinPackage: NCCPackage?,
                               private val bellPackage: BellPackage?,
                               private val dongniTabView: DongNiTabView?) : () -> Unit {

    override fun invoke() {
        // Branch order sets priority: deep link, subscription or unexpired bell package first,
        // then the DongNi tab, then the new-user rules.
        when {
            isFromDeepLink
            || darwinPackage?.darwin?.isSubscribed == true
            || (bellPackage != null && bellPackage.expiredAtSec > DateTimeHelper.currentTimeSec()) -> activity.switchToLearningTab()
            dongniTabView != null -> {
                activity.switchToDongNiTab()
                // The guide dialog is posted to the tab view, so it appears after the switch above
                // has run. The delay is 32 ms.
                dongniTabView.postDelayed({
                    CCTabGuideDialog.show(activity.supportFragmentManager, dongniTabView, {
                        activity.switchToDongNiTab()
                    })
                }, 32)
            }
            else -> {
                val isNewUser =( ServiceLocator
                        .safeGet(LoginAndRegisterApi::class.java)).isNewRegister
                if (!isNewUser) {
                    activity.switchToExploreTab()
                } else {
                    val isHomeTabAbTestOpened = AppConfig
                            .getSnapshot()
                            .getValue("homeTabAbTest")
                            ?.toString() == "true"

                    if (isHomeTabAbTestOpened) {
                        activity.switchToExploreTab()
                    } else {
                        activity.switchToLearningTab()
                    }
                }
            }
        }
    }
}

 /**
  * Logs any Rx error under one tag. ERROR_CONSUMER is a shared instance for callers that need no
  * type of their own.
  */
 class ErrorLogger<Input> : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AppLogger.error("RxExtensions", t, "Single2.onError")
    }

    companion object {
        internal val ERROR_CONSUMER: ErrorLogger<Any> = ErrorLogger()
    }
}
