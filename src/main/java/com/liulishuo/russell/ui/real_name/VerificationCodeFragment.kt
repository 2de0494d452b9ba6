/*
 * Hosts the verification-code screen. Its views come from a registered renderer or a default
 * factory and are wired by Rx subscriptions held in one CompositeDisposable from onCreateView
 * until onDestroyView. Assigning config feeds configSubject, which refreshes the prompt and
 * restarts the resend countdown; when the countdown ends, the button is re-enabled. A resend tap
 * republishes config with a 60 second interval, and a six-character code is handed to the host's
 * Callback.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.log.RussellLog
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import kotlinx.android.parcel.Parcelize
import java.util.concurrent.ConcurrentHashMap

class VerificationCodeFragment : Fragment(), RussellTrackable {

  /**
   * Tracker state lives here; getTracker and setInheritedTracker only forward to it.
   */
  private val trackable = RussellTrackable.createImpl()

  // Every non-null config written here is also published to configSubject.
  var config: Config? by parcelableBundleProperty<Config>()
      .map({ it }, { value -> value?.also { configSubject.onNext(it) } })

  /**
   * Replays the latest config to each new subscriber, so views recreated in onCreateView pick up
   * the current prompt and countdown.
   */
  private val configSubject = BehaviorSubject.create<Config>()

  /**
   * Assigning a new value disposes the old one, so a second onCreateView drops the previous view's
   * subscriptions.
   */
  private var disposable: Disposable? by DisposableProperty()

  /**
   * Parcelable so the config can be stored in a Bundle; interval is the countdown length in
   * seconds.
   */
  @Parcelize data class Config(
      @Suppress("CanBeParameter")
      val mobileNumber: String,

      @Suppress("CanBeParameter")
      val interval: Int
  ) : Parcelable

  /**
   * Implemented by the host activity; the fragment finds it by casting activity and skips the call
   * when the cast fails.
   */
  interface Callback {
    fun onCodeCancelled(fragment: VerificationCodeFragment)

    fun onCodeSubmitted(fragment: VerificationCodeFragment, code: String)

    fun onResendRequested(fragment: VerificationCodeFragment)
  }

  interface BaseViews {
    val root: View

    val promptView: TextView

    val codeInputView: EditText

    val resendButton: TextView
  }

  interface Views : BaseViews {
    open class ViewsImpl(
        override val root: View,
        tvPrompt: TextView,
        et: EditText,
        button: TextView
    ) : Views {
      override val promptView: TextView = tvPrompt

      override val codeInputView: EditText = et

      override val resendButton: TextView = button
    }
  }

  companion object {

    // Layout renderers by name; the default layout is used when none is registered.
    private val renderers =
        ConcurrentHashMap<String, (VerificationCodeFragment, LayoutInflater, ViewGroup?, Bundle?) -> Views>()
  }

  /**
   * On enter, falls back to loading nextAnim when super gives none; any failure, such as an
   * invalid resource id, yields null and no keyboard.
   */
  override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? =
      if (enter) {
        kotlin.runCatching {
          super.onCreateAnimation(transit, enter, nextAnim) ?: AnimationUtils.loadAnimation(
              context, nextAnim)
        }.getOrNull()?.also {
          it.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {
            }

            override fun onAnimationEnd(p0: Animation?) {
              // Opens the soft keyboard on the code input once the enter animation finishes;
              // nothing happens if the view or context is gone.
              findCodeInput()?.let {
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                    ?.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
              }
            }

            override fun onAnimationStart(p0: Animation?) {
            }

          })
        }
      } else {
        super.onCreateAnimation(transit, enter, nextAnim)
      }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    tracker.saveInstanceState(outState)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    savedInstanceState?.let { tracker.restoreInstanceState(it) }
  }

  override fun onResume() {
    super.onResume()
    tracker.page("retrieve_validation_code")
    RussellLog.log("=== VerificationCodeFragment")
  }

  /**
   * Looks up a fixed id, so a custom renderer's layout needs that id for the keyboard to open.
   */
  fun findCodeInput(): EditText? =
      view?.findViewById(R.id.rs_real_name_verification_code_input)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // A renderer registered as verificationCode replaces the default layout factory.
    val views = renderers["verificationCode"]?.invoke(this@VerificationCodeFragment,
        inflater, container, savedInstanceState) ?: VerificationCodeLayoutFactory(this@VerificationCodeFragment,
        inflater, container, savedInstanceState)

    CompositeDisposable().apply {
      // Assigned first so any earlier set of subscriptions is disposed before new ones are added.
      disposable = this

      // On error, retry resubscribes and the subject replays the latest config, so the prompt
      // keeps updating.
      add(configSubject
          .observeOn(AndroidSchedulers.mainThread())
          .retry()
          .subscribe(PromptConsumer(views, this@VerificationCodeFragment)))

      // switchMap drops a running countdown when a new config arrives, so a resend restarts it
      // instead of running two timers.
      add(configSubject
          .observeOn(AndroidSchedulers.mainThread())
          .switchMap(CountdownMapper(views, this@VerificationCodeFragment))
          .retry()
          .subscribe(ResendReadyConsumer(views)))

      add(views.resendButton.clicks()
          .retry()
          .subscribe(ResendClickConsumer(views, this@VerificationCodeFragment)))

      // distinctUntilChanged stops a repeated text event from resubmitting a code, but after a
      // resend clears the field, typing the same six characters submits again.
      add(views.codeInputView.textChanges()
          .map(TextMapper)
          .distinctUntilChanged()
          .filter(ValidCodeFilter)
          .retry()
          .subscribe(object : Consumer<String> {
            override fun accept(code: String) {
              (this@VerificationCodeFragment.activity as? Callback)?.let {
                it.onCodeSubmitted(this@VerificationCodeFragment, code)
              }
              tracker.action("submit_validation_code")
            }
          }))

    }
    val root = views.root
    // With the Thanos switch on, the dispatcher is given the root view and its return value
    // becomes the fragment's view.
    return if (ThanosSwitch.isEnabled(this@VerificationCodeFragment)) {
      ThanosFragmentDispatcher.notifyViewCreated(this@VerificationCodeFragment,
          ThanosConfig.current(), R.id.thanos_random_page_id_fragment_sakurajiang, root)
    } else {
      root
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Disposes every subscription made in onCreateView, including a running countdown.
    disposable = null
  }

  override fun getTracker(): EnvTracker = trackable.getTracker()

  override fun setInheritedTracker(parent: EnvTracker?) {
    trackable.setInheritedTracker(parent)
  }

}
