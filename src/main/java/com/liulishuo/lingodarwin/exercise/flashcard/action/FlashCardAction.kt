/*
 * Drives the flash card and its next button as reactive steps for the exercise agents. Enter and
 * exit both flip the card and finish only when the learner taps the next button, which slides in
 * after the flip. Pause runs the card's enter animation and stops springs on the guide view, and
 * resume dismisses the card. Each step is a Completable turned into an Observable<Boolean>, so
 * subscribers get completion without any emitted item.
 */
package com.liulishuo.lingodarwin.exercise.flashcard.action

import android.view.View
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.flashcard.widget.FlashCardView
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.stopSprings
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.Completable
import rx.Observable

class FlashCardAction(
    private val flashCardView: FlashCardView,
    private val nextButton: View,
    private val guideView: View
) : Transition2<Boolean> , PlaybackSignals{
  override fun observeEnter(value: Boolean): Observable<Boolean> {
    return flip().toObservable()
  }

  override fun observeExit(value: Boolean): Observable<Boolean> {
    return flip().toObservable()
  }

  /**
   * Completes when the card's enter callback runs, but the springs on guideView stop as soon as
   * enter starts, not when it ends.
   */
  override fun observePause(): Observable<Boolean> {
    return Completable.fromEmitter { emitter ->
      this@FlashCardAction.flashCardView.enter(Runnable { emitter.onCompleted() })
      guideView.stopSprings(AnimHelper.getSpringSystem())
    }.toObservable<Boolean>()
  }

  override fun observeResume(): Observable<Boolean> {
    return Completable.fromAction { flashCardView.dismiss() }.toObservable()
  }

  /**
   * Completion comes from the next-button click, not from the end of the flip animation. Each flip
   * sets a new click listener, so only the latest flip's emitter can complete.
   */
  private fun flip(): Completable {
    return Completable.fromEmitter { emitter ->
      flashCardView.flip(Runnable {
        slideInNextButton()
        nextButton.setOnClickListener {
          emitter.onCompleted()
          BehaviorTracker.reportClick(it)
        }
      })
    }
  }

  /**
   * Resets x to 0 and moves the button down by its own height before it becomes visible. For
   * example, height 120 moves y from 800 to 920 before AnimHelper.slideIn runs with 0 and 120.
   */
  private fun slideInNextButton() {
    nextButton.x = 0f
    nextButton.y += nextButton.height
    nextButton.visibility = View.VISIBLE
    AnimHelper.slideIn(nextButton, AnimHelper.getSpringSystem(), 0, nextButton.height)
  }
}
