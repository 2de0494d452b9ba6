/*
 * Share callback. Only a successful share to the WeChat circle channel goes on; it then asks the
 * check-in navigator to run ShareCompleteRunnable after login for the adapter's activity.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.checkin.api.CheckinNavigator
import com.liulishuo.lingodarwin.roadmap.activity.NewBieTaskActivity.NewBieTaskAdapter
import com.liulishuo.lingodarwin.share.api.ShareApi
import com.liulishuo.plugin.ServiceLocator

internal class ShareResultCallback(internal val adapter: NewBieTaskAdapter) : ShareApi.ShareCallback {

    override fun onShareResult(success: Boolean, channel: ShareApi.ShareChannel, error: Throwable?) {
        // Failed shares and other channels are ignored, and so is the error argument.
        if (success && channel === ShareApi.ShareChannel.WECHAT_CIRCLE) {
            ServiceLocator
                .getService(CheckinNavigator::class.java)
                .runAfterLogin(adapter.activity, ShareCompleteRunnable(this))
                .addToCompositeDisposable(adapter.activity)
        }
    }
}
