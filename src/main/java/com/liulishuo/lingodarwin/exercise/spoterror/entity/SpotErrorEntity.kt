/*
 * Connects SpotErrorLayout to the chain's entity interfaces, with each lifecycle hook returning an
 * observable from the layout. Pause adds data.items and shows the layout. Loading enables
 * answering, ready resets the selection, empty disables answering, and resume just emits false.
 * The result listener receives the submitted index set, and both enter and exit grade the
 * selection against data.answerIndexes.
 */
package com.liulishuo.lingodarwin.exercise.spoterror.entity

import androidx.lifecycle.Lifecycle
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainStep
import com.liulishuo.lingodarwin.cccore.entity.ChainAttachable
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.util.GuideHelper
import com.liulishuo.lingodarwin.exercise.spoterror.SpotErrorData
import com.liulishuo.lingodarwin.exercise.spoterror.widget.SpotErrorLayout
import rx.Observable

class SpotErrorEntity(
    private val data: SpotErrorData,
    private val spotErrorLayout: SpotErrorLayout,
    private val lifecycle: Lifecycle) : ReactiveState<Set<Int>>,
    ChainAttachable, Transition2<Set<Int>>, Readiness, PlaybackSignals {

    override fun observeEnter(value: Set<Int>) = submitAnswers(value)

    override fun observeExit(value: Set<Int>) = evaluateAnswers(value)

    /**
     * Shows the guide with this exercise's icon, text and audio asset; showGuideDoneListener is
     * handed to GuideHelper.
     */
    override fun attach(showGuideDoneListener: ChainStep) {
        GuideHelper.showGuide(
            spotErrorLayout,
            lifecycle,
            showGuideDoneListener,
            R.drawable.ic_spoterror,
            R.string.cc_spot_error_guide,
            "spot_errors.aac")
    }

    override fun observePause(): Observable<Boolean> {
        // addItems only appends to the layout's buffer, so it has to run before show builds the
        // flow layout from that buffer.
        spotErrorLayout.addItems(data.items)
        return spotErrorLayout.show()
    }

    override fun observeResume(): Observable<Boolean> {
        return Observable.just(false)
    }

    override fun observeLoading(): Observable<Boolean> {
        return spotErrorLayout.enableAnswering()
    }

    override fun observeReady(): Observable<Boolean> {
        return spotErrorLayout.resetSelection()
    }

    override fun observeEmpty(): Observable<Boolean> {
        return spotErrorLayout.disableAnswering()
    }

    override fun subscribe2(block: (Set<Int>) -> Unit) {
        spotErrorLayout.setResultListener(block)
    }

    /**
     * The result argument is not read; grading uses the layout's own selected indexes and treats
     * the keys of data.answerIndexes as correct.
     */
    fun submitAnswers(result: Set<Int>): Observable<Boolean> {
        return spotErrorLayout.gradeAnswers(data.answerIndexes)
    }

    fun evaluateAnswers(result: Set<Int>): Observable<Boolean> {
        return spotErrorLayout.gradeSelectedAnswers(data.answerIndexes)
    }

}
