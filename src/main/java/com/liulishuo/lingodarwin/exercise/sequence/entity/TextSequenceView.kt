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
import com.liulishuo.lingodarwin.exercise.sequence.view.DragLinearLayout
import com.liulishuo.lingodarwin.exercise.sequence.view.DragLogicWrapper
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView
import rx.Completable
import rx.Observable

/**
 * Drag-to-order view. The submit button is disabled while a drag is in progress, so the order
 * can't be submitted mid-drag.
 */
class TextSequenceView(
        private val data: TextSequenceData,
        private val submitButton: BottomSubmitView,
        private val dragLinearLayout: DragLinearLayout,
        imageContainer: View,
        rightImageView: ImageView,
        private val tipTv: TextView,
        private val soundEffectManager: SoundEffectManager,
        private val containerScrollView: ScrollView) : ReactiveState, Transition2, Readiness, PlaybackSignals {

    private val dragLogicWrapper = DragLogicWrapper()
    var isAnswered = false

    init {
        dragLogicWrapper.interpolator = AnimHelper.defaultInterpolator()
        // A scale of 1.0 means a dragged item keeps its size.
        dragLinearLayout.setScaleWhenDrag(1.0f)
        dragLinearLayout.containerScrollView = containerScrollView
        dragLogicWrapper.dragLinearLayout = dragLinearLayout
        dragLogicWrapper.imageContainer = imageContainer
        dragLogicWrapper.rightImageView = rightImageView
        dragLogicWrapper.listener = object : DragLogicWrapper.Listener {
            override fun onDragStart() {
                submitButton.isEnabled = false
            }

            override fun onDragEnd() {
                submitButton.isEnabled = true
            }
        }
        // The button and tip start hidden; the loading, pause and ready streams reveal them.
        submitButton.visibility = View.INVISIBLE
        submitButton.setText(R.string.exercise_submit)
        tipTv.visibility = View.INVISIBLE
    }

    /**
     * The raw result must be a List<String>, or the cast throws; the list itself is not used by
     * the feedback.
     */
    @Suppress("UNCHECKED_CAST")
    override fun submitAnswers(rawResult: Any?): Observable<Boolean> = playRightFeedback(rawResult as List<String>)

    @Suppress("UNCHECKED_CAST")
    override fun checkAnswers(rawResult: Any?): Observable<Boolean> = playWrongFeedback(rawResult as List<String>)

    /**
     * Shows the tip at once, then shows the options after 400 ms. The stream emits true and
     * completes only when that option animation ends.
     */
    override fun observePause(): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                subscriber.onStart()
                tipTv.visibility = View.VISIBLE
                submitButton.postDelayed(
                        {
                            dragLogicWrapper.showOptions(data.textOptions) {
                                subscriber.onNext(true)
                                subscriber.onCompleted()
                            }
                        },
                        400)
            }

    override fun observeResume(): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                subscriber.onStart()
                dragLogicWrapper.fadeOutOptions {
                    tipTv.visibility = View.INVISIBLE
                    subscriber.onNext(true)
                    subscriber.onCompleted()
                }
            }

    /**
     * Submits the current dragged order, not the data order, then records the click.
     */
    override fun setOnSubmit(block: (List<TextSequenceOption>) -> Unit) {
        submitButton.setOnClickListener {
            val answerList = dragLogicWrapper.currentOptionList
            block(answerList)
            BehaviorTracker.trackClick(it)
        }
    }

    override fun submit() {
        submitButton.performClick()
    }

    /**
     * Slides the button up from its bottom edge into view and enables dragging. The stream
     * completes when the slide ends.
     */
    override fun observeLoading(): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                subscriber.onStart()
                submitButton.isEnabled = true
                AnimHelper.slideView(submitButton, AnimHelper.defaultInterpolator(), 0, submitButton.bottom, 0, submitButton.top, Runnable { submitButton.visibility = View.VISIBLE }, Runnable {
                    subscriber.onNext(true)
                    subscriber.onCompleted()
                })
                dragLogicWrapper.dragLinearLayout.isDragEnabled = true
            }

    /**
     * Reverse of loading: the button is disabled and slid down, then hidden when the slide ends,
     * and dragging is turned off.
     */
    override fun observeEmpty(): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                subscriber.onStart()
                submitButton.isEnabled = false
                submitButton.visibility = View.VISIBLE
                AnimHelper.slideView(submitButton, AnimHelper.defaultInterpolator(), 0, submitButton.top, 0, submitButton.bottom, Runnable { submitButton.visibility = View.VISIBLE }, Runnable {
                    submitButton.visibility = View.INVISIBLE
                    subscriber.onNext(true)
                    subscriber.onCompleted()
                })
                dragLogicWrapper.dragLinearLayout.isDragEnabled = false
            }

    /**
     * Plays the sound effect during the animation. The stream completes only after the whole
     * animation finishes.
     */
    fun playRightFeedback(result: List<String>): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                dragLogicWrapper.playAnimation(Runnable {
                    soundEffectManager.play(1)
                }, Runnable {
                    subscriber.onNext(true)
                    subscriber.onCompleted()
                })
            }

    fun playWrongFeedback(result: List<String>): Observable<Boolean> =
            Observable.unsafeCreate<Boolean> { subscriber ->
                subscriber.onStart()
                dragLogicWrapper.playWrongAnimation(Runnable {
                    // When answered, the options are also hidden before completing; otherwise it
                    // completes right after the wrong animation.
                    if (isAnswered) {
                        dragLogicWrapper.hideOptionsAfterWrong {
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
                dragLogicWrapper.fadeInOptions {
                    tipTv.visibility = View.VISIBLE
                    subscriber.onNext(true)
                    subscriber.onCompleted()
                }
            }

    fun hideTextGuide(): Observable<Boolean> = hideTextGuideView().toObservable()

    /**
     * Both parts must complete, so this ends after the answer animation; the label change is
     * applied at once.
     */
    fun fadeOutTextGuide(): Observable<Boolean> {
        return Completable.fromEmitter { callback ->
            dragLogicWrapper.playAnswerFeedbackAnim(Runnable {
                callback.onCompleted()
            })
        }.mergeWith(hideTextGuideView()).toObservable()
    }

    private fun hideTextGuideView(): Completable {
        // The label changes when this method is called, not when the returned Completable is
        // subscribed.
        submitButton.setText(R.string.next)
        return Completable.complete()
    }

    /**
     * Completes after the drag logic has hidden the options.
     */
    fun waitForDragReset(): Completable {
        return Completable.create { callback ->
            dragLogicWrapper.hideOptions(Runnable {
                callback.onCompleted()
            })
        }
    }

    fun setOptions(textOptions: List<TextSequenceOption>) {
        dragLogicWrapper.setOptions(textOptions)
    }
}
