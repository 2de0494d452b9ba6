/*
 * Runs an error-hunting exercise panel. It loads the stems into a selectable text layout and
 * watches selection events to slide a submit bar in or out. It hands the layout's answer to the
 * block registered through subscribe2. Each stage hook runs a layout action and then signals the
 * caller, so the stages can be sequenced. Most hooks emit true and complete, while the timeout
 * hook only completes. Whether the submit bar is shown is read from its translationY alone,
 * compared against a 10dp margin.
 */
package com.liulishuo.lingodarwin.exercise.errorhunting.entity

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.cccore.entity.Readiness
import com.liulishuo.lingodarwin.cccore.entity.ReactiveState
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.data.proto.ErrorHunting
import com.liulishuo.lingodarwin.exercise.errorhunting.ErrorHuntingAgentAnswer
import com.liulishuo.lingodarwin.exercise.errorhunting.ErrorHuntingFactory
import com.liulishuo.lingodarwin.exercise.errorhunting.widget.ErrorHuntingTextLayout
import com.liulishuo.lingodarwin.exercise.errorhunting.widget.LimitEvent
import com.liulishuo.lingodarwin.exercise.errorhunting.widget.OnExceedLimit
import com.liulishuo.lingodarwin.exercise.errorhunting.widget.OnSelectChange
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.BottomSubmitView
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Emitter
import rx.Observable

class ErrorHuntingPanel(
  private val fragment: ErrorHuntingFactory,
  rootView: View,
  textItems: List<ErrorHunting.Stem>
) : ReactiveState<ErrorHuntingAgentAnswer>,
    Transition2<List<ErrorHunting.Stem>>,
    Readiness, TimeoutSignal {

  private val textLayout = rootView.findViewById<ErrorHuntingTextLayout>(
      R.id.error_hunting_text_layout
  )

  private val submitView = rootView.findViewById<BottomSubmitView>(
      R.id.error_hunting_submit_view
  )

  private val hintTotalView = rootView.findViewById<AppCompatTextView>(R.id.error_hunting_hint_total)

  /**
   * Counts the stems not already checked. For example, 5 stems with 2 checked give a limit of 3,
   * which is shown in the hint and in the exceed toast.
   */
  private val maxSelectCount = textItems.count { !it.checked }

  // Shows the submit view once the selection limit is reached, hides it otherwise
  private val selectObserver = object : BaseSubscriber<LimitEvent?>() {
    override fun onNext(anything: LimitEvent?) {
      super.onNext(anything)
      anything?.let {
        when (it) {
          is OnSelectChange -> {
            if (!it.isReachMaxLimit()) {
              hideSubmitView()
            } else {
              showSubmitView()
            }
          }
          is OnExceedLimit -> {
            showSubmitView()
            showMaxSelectToast()
          }
        }
      }
    }
  }

  private val exceedMessage: String

  private val submitMarginPx: Int

  init {
    textLayout.texts = textItems
    // Sampling every 500 ms passes on only the latest event in each window, so a burst of taps
    // becomes one update. Handling moves to the main thread because the observer changes views.
    val disposable = textLayout.onSelectObservable
        .sample(500, TimeUnit.MILLISECONDS)
        .observeOn(Schedulers2.getMainScheduler())
        .subscribe(selectObserver)
    fragment.addSubscription(disposable)
    fragment.addSubscription(disposable)
    hintTotalView.text = rootView.context.getString(
        R.string.cc_error_hunting_hint_max_select, maxSelectCount
    )
    val context = rootView.context
    val exceedMsg = context.resources.getString(
        R.string.cc_error_hunting_selected_word_exceed
    )
    // The limit is formatted into the message once, so showMaxSelectToast does no work beyond
    // showing it.
    exceedMessage = String.format(exceedMsg, maxSelectCount)
    // Posting waits until layout has run, so measuredHeight is known. The bar then starts pushed
    // down by its own height, out of view.
    rootView.post {
      submitView.translationY = submitView.measuredHeight.toFloat()
    }
    submitView.setOnClickListener {
      // A click on a disabled bar is still reported to the tracker, but it does not submit.
      if (it.isEnabled) {
        textLayout.submitAnswer()
      }
      BehaviorTracker.reportClick(it)
    }
    // A translationY below this margin counts as the bar being shown.
    submitMarginPx = DimensionUtils.dip2px(rootView.context, 10F)
  }

  override fun subscribe2(block: (ErrorHuntingAgentAnswer) -> Unit) {
    // The block runs whenever the layout submits, whether from the button or from forceSubmit.
    textLayout.answerCallback = block
  }

  override fun observeLoading(): Observable<Boolean> {
    return Observable.create({
      // Loading re-enables input, which observeEmpty turns off.
      submitView.isEnabled = true
      textLayout.enableChildren()
      it?.onNext(true)
      it?.onCompleted()
    }, Emitter.BackpressureMode.DROP)
  }

  override fun observeEmpty(): Observable<Boolean> {
    return Observable.create({
      submitView.isEnabled = false
      textLayout.disableChildren()
      it?.onNext(true)
      it?.onCompleted()
    }, Emitter.BackpressureMode.DROP)
  }

  /** Submits what is selected when the time is up. */
  override fun forceSubmit() {
    textLayout.submitAnswer(true)
  }

  override fun observeEnter(value: List<ErrorHunting.Stem>): Observable<Boolean> {
    return Observable.create({
      hideSubmitView()
      // Emission waits for the selection animation's callback, so the next stage starts only after
      // it ends.
      textLayout.animateSelected {
        it?.onNext(true)
        it?.onCompleted()
      }
    }, Emitter.BackpressureMode.DROP)
  }

  override fun observeExit(value: List<ErrorHunting.Stem>): Observable<Boolean> {
    return Observable.create({
      hideSubmitView()
      textLayout.showCorrection {
        it?.onNext(true)
        it?.onCompleted()
      }
    }, Emitter.BackpressureMode.DROP)
  }

  override fun observeTimeout(): Observable<Boolean> {
    // This Observable emits no item. It completes only once the layout's callback runs.
    return Completable.fromEmitter {
      textLayout.showTR {
        it.onCompleted()
      }
    }.toObservable()
  }

  override fun observeReady(): Observable<Boolean> {
    return Observable.create({
      // Resets the layout before signalling that it is ready.
      textLayout.rollback()
      it?.onNext(true)
      it?.onCompleted()
    }, Emitter.BackpressureMode.DROP)
  }

  fun resetLayout() {
    textLayout.showHighlight()
  }

  fun showSubmitView() {
    // Under the margin, the bar counts as already shown, so the spring is not restarted. Otherwise
    // the bar is reset to one full height down and springs in from there.
    if (submitView.translationY < submitMarginPx) {
      return
    }
    submitView.visibility = View.VISIBLE
    submitView.translationY = submitView.measuredHeight.toFloat()
    SpringAnimator2.create(AnimHelper.getSpringSystem())
        .setOffsetY(submitView.measuredHeight.toFloat())
        .setTargets(submitView)
        .setSpringConfig(500, 45, 0.0)
        .animateIn()
  }

  fun hideSubmitView() {
    // Over the margin, the bar counts as already hidden. When it is not, the end action sets it
    // INVISIBLE once the spring finishes.
    if (submitView.translationY > submitMarginPx) {
      return
    }
    SpringAnimator2.create(AnimHelper.getSpringSystem())
        .setNegativeOffsetY(submitView.measuredHeight.toFloat())
        .setTargets(submitView)
        .setSpringConfig(500, 45, 0.0)
        .setEndAction(Runnable {
          submitView.visibility = View.INVISIBLE
        })
        .animateIn()
  }

  fun showMaxSelectToast() {
    ToastUtil.showText(fragment.context, exceedMessage)
  }
}
