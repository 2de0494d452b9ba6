/*
 * Fills a stem container view with one open-speaking exercise's instruction, question stems and
 * hints, and animates that container as a PlaybackSignals source. The constructor parses every
 * text as HTML and shows the tip button only when hints exist; tapping it swaps the button for the
 * tip layout. observePause slides the container up from below its own height and completes after
 * the animate-in callback, while observeResume completes once the animate-out callback runs.
 */
package com.liulishuo.lingodarwin.exercise.openspeaking.entity

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.center.util.HtmlCompatUtils
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.openspeaking.data.OpenSpeakingData
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.Completable
import rx.Observable

class OpenSpeakingStemBinder(data: OpenSpeakingData, stemContainer: View) : PlaybackSignals {

    private val container = stemContainer
    private val titleView: TextView = stemContainer.findViewById(R.id.title)
    private val stemView: TextView = stemContainer.findViewById(R.id.stem)
    private val hintView: TextView = stemContainer.findViewById(R.id.hint_view)
    private val tipView: View = stemContainer.findViewById(R.id.view_tip)
    private val tipLayout: View = stemContainer.findViewById(R.id.tip_layout)

    init {
        titleView.text = HtmlCompatUtils.fromHtml(data.instruction.orEmpty())
        // Each stem is parsed as HTML and the results are joined with newlines into one spannable
        // text, so two stems give two lines.
        stemView.text = data.questionStems.joinTo(SpannableStringBuilder(), "\n") {
            HtmlCompatUtils.fromHtml(it)
        }
        // When hints is null the safe call yields null, so the hint view gets null text.
        hintView.text = data.hints?.joinTo(SpannableStringBuilder(), "\n") {
            HtmlCompatUtils.fromHtml(it)
        }
        // A null or empty hints list both hide the tip button.
        tipView.visibility = if (data.hints?.isNotEmpty() == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The tap is one-way: nothing in this class shows the tip button again or hides the tip
        // layout.
        tipView.setOnClickListener {
            it.isVisible = false
            tipLayout.isVisible = true
            BehaviorTracker.instance.reportClick(it)
        }
    }

    override fun observePause(): Observable<Boolean> {
        // The Completable becomes an Observable that emits no Boolean values and only completes,
        // or never does if the animation callback never fires.
        return Completable.create { subscriber ->
            container.translationY = container.height.toFloat()
            AnimHelper.translateYWithDelay(container, AnimHelper.getSpringSystem(), 0, -container.height, 500)
            AnimHelper.animateInWithDelay(container, AnimHelper.getSpringSystem(), 500) { subscriber.onCompleted() }
        }.toObservable()
    }

    override fun observeResume(): Observable<Boolean> {
        return Completable.create { subscriber ->
            AnimHelper.animateOut(container, AnimHelper.getSpringSystem()) { subscriber.onCompleted() }
        }.toObservable()
    }
}
