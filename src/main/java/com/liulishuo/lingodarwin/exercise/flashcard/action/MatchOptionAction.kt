/*
 * Adapts a MatchOptionView into the yes/no answer area used by the flash card agents. The
 * constructor labels the two buttons from string resources, and subscribe2 passes the answer
 * callback straight to the view. Loading and empty turn the view's enabled state on and off. Enter
 * and exit both run the view's animateIn through dismissMatchOption, pause slides the view out,
 * and resume emits true at once without touching the view.
 */
package com.liulishuo.lingodarwin.exercise.flashcard.action

import android.content.Context
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.match.widget.MatchOptionView
import rx.Completable
import rx.Observable

class MatchOptionAction(
    private val matchOptionView: MatchOptionView,
    context: Context
) : ReactiveState<Boolean>, Transition2<Boolean> , PlaybackSignals{

  /**
   * The labels are read once at construction, so a later configuration change does not relabel the
   * buttons.
   */
  init {
    val yesDesc = context.getString(R.string.flash_card_yes)
    val noDesc = context.getString(R.string.flash_card_no)
    matchOptionView.setButtonTexts(yesDesc, noDesc)
  }

  override fun observeEnter(value: Boolean): Observable<Boolean> {
    return dismissMatchOption().toObservable()
  }

  override fun observeExit(value: Boolean): Observable<Boolean> {
    return dismissMatchOption().toObservable()
  }

  /**
   * Completes only when slideOut invokes its callback; until then the observable stays open.
   */
  override fun observePause(): Observable<Boolean> =
      Completable.fromEmitter { emitter ->
        matchOptionView.slideOut(Runnable { emitter.onCompleted() })
      }
          .toObservable<Boolean>()

  /**
   * Unlike the other steps, this emits a single true and then completes.
   */
  override fun observeResume(): Observable<Boolean> {
    return Observable.just(true)
  }

  /**
   * Passes the block to setOnAnswerBlock without changing it, so every answer value comes straight
   * from the view.
   */
  override fun subscribe2(block: (Boolean) -> Unit) {
    matchOptionView.setOnAnswerBlock(block)
  }

  /**
   * Loading enables and empty disables the view. Both run on subscribe and complete without
   * emitting.
   */
  override fun observeLoading(): Observable<Boolean> {
    val completable = Completable.fromAction { matchOptionView.isEnabled = true }
    return completable.toObservable()
  }

  override fun observeEmpty(): Observable<Boolean> {
    val completable = Completable.fromAction { matchOptionView.isEnabled = false }
    return completable.toObservable()
  }

  /**
   * Completes when animateIn's callback runs. Enter and exit ignore their Boolean argument and
   * both call this.
   */
  fun dismissMatchOption(): Completable {
    return Completable.fromEmitter { emitter ->
      matchOptionView.animateIn(Runnable { emitter.onCompleted() })
    }
  }
}
