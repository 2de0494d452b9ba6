/*
 * Shows the official-account dialog through the view model and completes its Single with Unit the
 * first time the callback passed to showOfficialAccountDialog runs.
 */
package com.liulishuo.lingodarwin.profile.setting

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import rx.Single
import rx.subjects.PublishSubject

class OfficialAccountTask(private val viewModel: SettingsViewModel) : DwTask<Unit, Unit>() {
    override fun execute(input: Unit): Single<Unit> {
        val subject = PublishSubject.create<Unit>()
        viewModel.showOfficialAccountDialog {
            subject.onNext(Unit)
        }
        return subject.first().toSingle()
    }
}
