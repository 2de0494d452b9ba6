/*
 * Wraps the inherited audio playback Completable so a ripple shows over the right-role view while
 * it runs and is hidden when it completes or fails, with the view work on the main scheduler.
 */
package com.liulishuo.lingodarwin.exercise.rp.roleplay

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.ui.widget.RecordRippleView
import rx.Completable

class RecordRippleController(private val rippleView: RecordRippleView, private val rightRoleView: View, context: Context, lifecycle: Lifecycle) : AudioPlayerEntity(context, lifecycle, "", null) {
    /**
     * Subscribing on the main scheduler makes showRipple run there before playback starts, and
     * observeOn moves stopRipple there too.
     */
    override fun play2(): Completable {
        return super.play2()
            .subscribeOn(Schedulers2.getMainScheduler())
            .observeOn(Schedulers2.getMainScheduler())
            .doOnSubscribe { showRipple() }
            .doOnCompleted { stopRipple() }
            .doOnError { stopRipple() }
    }

    private fun showRipple() {
        rippleView.visibility = View.VISIBLE
        rippleView.showOn(rightRoleView)
    }

    private fun stopRipple() {
        rippleView.stopAnimation()
        rippleView.visibility = View.GONE
    }
}
