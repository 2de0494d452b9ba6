/*
 * Adapts LocatingLayout to the exercise chain's signal interfaces, with each observe method
 * returning the layout observable for one chain event. The selection flow inside the layout only
 * exists after observePause's showIntro has built it. Enabling, disabling, resetting, timeout and
 * the right or wrong feedback all touch that flow, so they depend on observePause having run
 * first. Answers reach the chain through subscribe2, which passes the submitted selection index to
 * the given block.
 */
package com.liulishuo.lingodarwin.exercise.locating.view

import android.view.View
import androidx.lifecycle.Lifecycle
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainStep
import com.liulishuo.lingodarwin.cccore.entity.ChainAttachable
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.center.rx.DWSchedulers
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.util.GuideHelper
import com.liulishuo.lingodarwin.exercise.locating.LocatingData
import com.liulishuo.lingodarwin.exercise.locating.widget.LocatingLayout
import java.util.concurrent.TimeUnit
import rx.Observable

class LocatingView(private val data: LocatingData,
                   private val rootView: View,
                   private val locatingLayout: LocatingLayout,
                   private val lifecycle: Lifecycle) : ReactiveState<Int>, ChainAttachable,
    Transition2<Int>, Readiness, PlaybackSignals, TimeoutSignal {
    
    companion object {
        private const val LOCATING_FIRST_GUIDE_KEY = "key.locating.first.guide"
    }
    
    override fun observeLoading(): Observable<Boolean> {
        // A loading signal turns selection on, and observeEmpty turns it off again.
        return locatingLayout.enableAnswering()
    }
    
    override fun observeResume(): Observable<Boolean> {
        return Observable.just(true)
    }
    
    override fun observeEmpty(): Observable<Boolean> {
        return locatingLayout.disableAnswering()
    }
    
    override fun subscribe2(block: (Int) -> Unit) {
        locatingLayout.setAnswerListener(block)
    }
    
    override fun observeTimeout(): Observable<Boolean> {
        // On timeout the layout reveals the option at answerIndex and greys out every other
        // option.
        return locatingLayout.showCorrectOnly()
    }
    
    override fun attach(showGuideDoneListener: ChainStep) {
        // The layout stays hidden while the guide plays; the wrapping step shows it again before
        // handing control to the chain's listener.
        locatingLayout.visibility = View.INVISIBLE
        GuideHelper.showGuide(rootView, lifecycle, object : ChainStep {
            override fun execute() {
                locatingLayout.visibility = View.VISIBLE
                showGuideDoneListener.execute()
            }
        }, R.drawable.ic_locating, R.string.cc_locating_guide, "locating.aac")
    }
    
    override fun observePause(): Observable<Boolean> {
        // addItems appends to the layout's list without clearing it, so each extra call would add
        // the same items again.
        locatingLayout.addItems(data.items)
        locatingLayout.answerIndex = data.answerIndex
        
        // The flag defaults to true and is cleared at once, so the tip dialog is shown only the
        // first time this exercise runs for the user's preferences.
        val isFirstSubmit = PrefsUtil.getInstance()
                                    .getBoolean(LOCATING_FIRST_GUIDE_KEY, true)
        PrefsUtil.getInstance()
                .putBoolean(LOCATING_FIRST_GUIDE_KEY, false)
        // The returned observable emits true at once but completes only after the selection flow
        // is built, which happens after the tip dialog is dismissed on the first run.
        return locatingLayout.showIntro(isFirstSubmit)
    }
    
    override fun observeReady(): Observable<Boolean> {
        return locatingLayout.reset2()
    }
    
    override fun observeEnter(enterState: Int): Observable<Boolean> {
        // The value and completion are delayed by one second on the main scheduler, counted from
        // when the scroll and correct marking have finished.
        return locatingLayout.showRight()
            .delay(1000, TimeUnit.MILLISECONDS, DWSchedulers.main())
    }
    
    override fun observeExit(exitState: Int): Observable<Boolean> {
        // Same one-second delay, counted from when the wrong selection has been marked.
        return locatingLayout.showWrong()
            .delay(1000, TimeUnit.MILLISECONDS, DWSchedulers.main())
    }
}
