/*
 * Drives the drag-to-reorder sequence screen by wrapping a SequenceView helper around the drag
 * layout. Each phase (enter, exit, ready, pause, resume, loading, empty) is exposed as an
 * Observable or Completable that emits true and completes when the matching animation callback
 * fires. The init block wires the helper and hides the submit button and tip. The pause signal
 * then shows the tip and populates the options. Loading slides the submit button in and enables
 * dragging, while empty slides it out and disables dragging. On submit, the helper's copy of the
 * current option order is handed to the block given to subscribe2.
 */
package com.liulishuo.lingodarwin.exercise.sequence.entity

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.sequence.TextSequenceData
import com.liulishuo.lingodarwin.exercise.sequence.TextSequenceOption
import com.liulishuo.lingodarwin.exercise.sequence.view.SequenceView
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.overlord.corecourse.view.draglinearlayout.DragLinearLayout
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView
import rx.Completable
import rx.Observable

class TextSequenceView(
        private val data: TextSequenceData,
        private val submitButton: BottomSubmitView,
        private val dragLinearLayout: DragLinearLayout,
        imageContainer: View,
        rightImageView: ImageView,
        private val tipTv: TextView,
        private val soundEffectManager: SoundEffectManager,
        private val containerScrollView: ScrollView) : ReactiveState<List<TextSequenceOption>>, Transition2<List<String>>, Readiness, PlaybackSignals {

    private val dragLogicWrapper = SequenceView()
    /**
     * Read only by playWrongFeedback: when true, the wrong-answer spring is followed by a
     * reorder-and-restore animation before the stream completes. No code in this class sets it.
     */
    var isAnswered = false

    init {
        dragLogicWrapper.setSpringSystem(AnimHelper.getSpringSystem())
        dragLinearLayout.setScaleWhenDrag(1.0f)
        dragLinearLayout.containerScrollView = containerScrollView
        dragLogicWrapper.setDragLayout(dragLinearLayout)
        dragLogicWrapper.setBottomView(imageContainer)
        dragLogicWrapper.setResultImage(rightImageView)
        // Submit is disabled for the length of each drag, so a click cannot read the order while a
        // row is still moving.
        dragLogicWrapper.setCallback(object : SequenceView.DragCallback {
            override fun onDragStart() {
                submitButton.isEnabled = false
            }

            override fun onDragEnd() {
                submitButton.isEnabled = true
            }
        })
        // Both start hidden. Later, observeLoading and observeEmpty slide the button in and out,
        // and observePause and observeReady make the tip visible.
        submitButton.visibility = View.INVISIBLE
        submitButton.setText(R.string.exercise_submit)
        tipTv.visibility = View.INVISIBLE
    }

    /**
     * Entering maps to the right-answer feedback and exiting to the wrong-answer feedback. The raw
     * result list is passed along, but neither feedback method reads it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun observeEnter(rawResult: List<String>): Observable<Boolean> = playRightFeedback(rawResult)

    @Suppress("UNCHECKED_CAST")
    override fun observeExit(rawResult: List<String>): Observable<Boolean> = playWrongFeedback(rawResult)

    override fun observePause(): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                subscriber.onStart()
                tipTv.visibility = View.VISIBLE
                // Population is posted 400 ms later through the submit button's handler, and the
                // stream emits only when population calls back.
                submitButton.postDelayed(
                        {
                            dragLogicWrapper.populate(data.textOptions) {
                                subscriber.onNext(true)
                                subscriber.onCompleted()
                            }
                        },
                        400)
            }

    override fun observeResume(): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                subscriber.onStart()
                dragLogicWrapper.animateRandomFallIn {
                    tipTv.visibility = View.INVISIBLE
                    subscriber.onNext(true)
                    subscriber.onCompleted()
                }
            }

    override fun subscribe2(block: (List<TextSequenceOption>) -> Unit) {
        // setOnClickListener replaces any earlier listener, so only the block from the latest
        // subscribe2 call receives answers.
        submitButton.setOnClickListener {
            val answerList = dragLogicWrapper.optionsCopy
            block(answerList)
            BehaviorTracker.trackClick(it)
        }
    }

    override fun forceSubmit() {
        // Goes through the same click listener, so a forced submit delivers the current order and
        // is tracked like a tap. Without a prior subscribe2 call, nothing is delivered.
        submitButton.performClick()
    }

    override fun observeLoading(): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                subscriber.onStart()
                submitButton.isEnabled = true
                // The first runnable makes the button visible as the spring starts. The second
                // emits and completes once it settles. Dragging is enabled right after the
                // animation is started, not after it ends.
                AnimHelper.moveTo(submitButton, AnimHelper.getSpringSystem(), 0, submitButton.bottom, 0, submitButton.top, Runnable { submitButton.visibility = View.VISIBLE }, Runnable {
                    subscriber.onNext(true)
                    subscriber.onCompleted()
                })
                dragLogicWrapper.dragLayout.setDragEnabled(true)
            }

    override fun observeEmpty(): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                subscriber.onStart()
                submitButton.isEnabled = false
                submitButton.visibility = View.VISIBLE
                // This is the reverse spring. The button stays visible while moving and is hidden
                // only in the end callback, just before the stream completes.
                AnimHelper.moveTo(submitButton, AnimHelper.getSpringSystem(), 0, submitButton.top, 0, submitButton.bottom, Runnable { submitButton.visibility = View.VISIBLE }, Runnable {
                    submitButton.visibility = View.INVISIBLE
                    subscriber.onNext(true)
                    subscriber.onCompleted()
                })
                dragLogicWrapper.dragLayout.setDragEnabled(false)
            }

    fun playRightFeedback(result: List<String>): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                dragLogicWrapper.animateReorderThenShift(Runnable {
                    // The sound plays from the helper's first callback, separate from the
                    // completion callback that ends the stream.
                    soundEffectManager.play(1)
                }, Runnable {
                    subscriber.onNext(true)
                    subscriber.onCompleted()
                })
            }

    fun playWrongFeedback(result: List<String>): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                subscriber.onStart()
                dragLogicWrapper.animateRandomSpring(Runnable {
                    // After the spring, either restore the order first or finish at once,
                    // depending on isAnswered.
                    if (isAnswered) {
                        dragLogicWrapper.animateReorderAndRestore {
                            subscriber.onNext(true)
                            subscriber.onCompleted()
                        }
                    } else {
                        subscriber.onNext(true)
                        subscriber.onCompleted()
                    }
                })
            }

    override fun observeReady(): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                subscriber.onStart()
                dragLogicWrapper.runEnterAnimation {
                    tipTv.visibility = View.VISIBLE
                    subscriber.onNext(true)
                    subscriber.onCompleted()
                }
            }

    /**
     * The relabel happens when this method is called, not on subscription, because
     * hideTextGuideView returns an already-completed Completable.
     */
    fun hideTextGuide(): Observable<Boolean> = hideTextGuideView().toObservable()

    fun fadeOutTextGuide(): Observable<Boolean> {
        // Merging with the relabel means this completes only when the reorder animation calls
        // back.
        return Completable.fromEmitter { callback ->
            dragLogicWrapper.animateReorder(Runnable {
                callback.onCompleted()
            })
        }.mergeWith(hideTextGuideView()).toObservable()
    }

    private fun hideTextGuideView(): Completable {
        submitButton.setText(R.string.next)
        return Completable.complete()
    }

    fun waitForDragReset(): Completable {
        // Completes when the random fall-in calls back. Unlike observeResume, it leaves the tip's
        // visibility unchanged.
        return Completable.create { callback ->
            dragLogicWrapper.animateRandomFallIn(Runnable {
                callback.onCompleted()
            })
        }
    }

    fun setOptions(textOptions: List<TextSequenceOption>) {
        // The rock agent calls this at rocket start to prefix each row with its place in the right
        // order.
        dragLogicWrapper.updateOptionLabels(textOptions)
    }
}
