/*
 * Sets up a button that opens the passage text in a dialog. The button starts at alpha 0;
 * observePause springs it toward 1 and observeResume toward 0, so it appears only while the
 * exercise is paused.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.view.View
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.exercise.base.util.PassageDialog
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.Completable
import rx.Observable

class PassageButtonEntity(passage: String?, passageBtn: TextView) : PlaybackSignals {
    private val passageView: TextView = passageBtn

    init {
        // A null or empty passage hides the button. An empty string still gets a listener, but a
        // gone view receives no clicks.
        passageView.visibility = if (passage.isNullOrEmpty()) View.GONE else View.VISIBLE
        passageView.alpha = 0F

        if (null != passage) {
            passageView.setOnClickListener {
                PassageDialog(it.context, passage).show()
                BehaviorTracker.reportClick(it)
            }
        }
    }

    override fun observePause(): Observable<Boolean> {
        // The spring starts on subscription. The resulting observable emits no Boolean and only
        // completes, or errors if the call throws.
        return Completable.fromCallable {
            AnimHelper.springTo(
                passageView,
                AnimHelper.getSpringSystem(),
                1f
            )
        }.toObservable()
    }

    override fun observeResume(): Observable<Boolean> {
        return Completable.fromCallable {
            AnimHelper.springTo(
                passageView,
                AnimHelper.getSpringSystem(),
                0f
            )
        }.toObservable()
    }
}
