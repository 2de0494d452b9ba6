/*
 * Requests the user's goal and passes the response to SettingsViewModel.configMineGoal on the main
 * thread. It then signals completion through a PublishSubject returned as a Single of Unit. The
 * request begins inside execute, and its subscription is registered with the activity.
 */
package com.liulishuo.lingodarwin.profile.setting

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers
import com.liulishuo.lingodarwin.center.modal.ModalSubscriber
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.profile.goal.GoalApi
import com.liulishuo.lingodarwin.profile.goal.model.MineGoalResponse
import rx.Single
import rx.subjects.PublishSubject

class MineGoalTask(private val context: SettingsActivity,
                   private val viewModel: SettingsViewModel) :
        DwTask<Unit, Unit>() {
    override fun execute(input: Unit): Single<Unit> {
        val subject = PublishSubject.create<Unit>()
        val subscription = DWApi.getService(GoalApi::class.java)
                .getMineGoal()
                .subscribeOn(DWSchedulers.io())
                .observeOn(DWSchedulers.main())
                .subscribe(object : ModalSubscriber<MineGoalResponse>(context) {
                    override fun onNext(it: MineGoalResponse) {
                        super.onNext(it)
                        // The view model is configured before the signal, so whatever waits on the
                        // Single sees the goal already applied.
                        viewModel.configMineGoal(it)
                        subject.onNext(Unit)
                    }
                })
        context.addSubscription(subscription)
        return subject.first().toSingle()
    }
}
