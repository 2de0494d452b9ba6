/*
 * Loads the user's WeChat info through a ModalSubscriber tied to the settings activity and relays
 * the first non-null result through a PublishSubject as a Single. The request starts as soon as
 * execute runs, not when the returned Single is subscribed. Its subscription is handed to the
 * activity with addSubscription.
 */
package com.liulishuo.lingodarwin.profile.setting

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.R
import rx.Single
import rx.subjects.PublishSubject

class FetchWeChatInfoTask(private val context: SettingsActivity) :
        DwTask<Unit, SettingService.UserWeChatInfo>() {
    override fun execute(input: Unit): Single<SettingService.UserWeChatInfo> {
        val subject = PublishSubject.create<SettingService.UserWeChatInfo>()
        val subscription = DWApi.getService(SettingService::class.java)
                .getUserWeChatInfo()
                .subscribeOn(DWSchedulers.io())
                .observeOn(DWSchedulers.main())
                .subscribe(object : ModalSubscriber<SettingService.UserWeChatInfo?>(context) {
                    override fun onNext(it: SettingService.UserWeChatInfo?) {
                        super.onNext(it)
                        // A null response shows the network-error toast and emits nothing, so in
                        // that case the returned Single never completes.
                        if (it != null) {
                            subject.onNext(it)
                        } else {
                            ToastUtil.show(context, R.string.rest_error_net_msg)
                        }
                    }
                })
        context.addSubscription(subscription)
        return subject.first().toSingle()
    }
}
