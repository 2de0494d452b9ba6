package com.liulishuo.russell.ui.phone_auth.ali

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.app.ActivityCompat
import com.jakewharton.rxbinding3.view.clicks
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.ResultIntents
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.log.RussellLog
import com.liulishuo.russell.ui.real_name.EULAContainer
import com.liulishuo.russell.ui.real_name.Login
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.RussellDialog
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

/**
 * The one-tap screen: shows the masked number of this phone, the carrier and its agreement, and
 * on "login" fetches the carrier token and hands it to the UI's [TokenHandler]. The UI is chosen
 * by the [Extras.uiKey] extra ("loginPhoneAuthUI" for sign-in, "realNamePhoneAuthUI" for the
 * real-name check).
 */
class PhoneAuthActivity :
  AppCompatActivity(),
  RussellRxJava2Api,
  AuthBase by (env ?: NavigationActivity.env),
  RussellTrackable by RussellTrackable.createImpl(getSdk()),
  RussellDialog.ChoiceListener {

  companion object {
    /** The environment the one-tap flows run in; null takes the sign-in screens' environment. */
    @Volatile
    var env: AuthBase? = null

    /**
     * This must stay declared above the init block. Companion initializers run in source order, so
     * registering earlier would write into an uninitialized map.
     */
    val uiFactories: ConcurrentHashMap<String, (PhoneAuthActivity) -> UI> = ConcurrentHashMap()

    init {
      registerRealNameUI { activity -> activity.realNamePhoneAuthUI() }
    }

    /**
     * Shared by every instance and starts at false, so a grant is remembered across activities.
     */
    val permissionGranted: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun registerUI(name: String, block: (PhoneAuthActivity) -> UI) {
      uiFactories[name] = block
    }

    fun registerLoginUI(block: (PhoneAuthActivity) -> UI) {
      registerUI("loginPhoneAuthUI", block)
    }

    fun registerRealNameUI(block: (PhoneAuthActivity) -> UI) {
      registerUI("realNamePhoneAuthUI", block)
    }

    /** Where the app registers the sign-in one-tap screen's view model. */
    val registrar: Registrar = Registrar()

    /**
     * When not yet granted, this returns the subject itself. Subscribers get the current value and
     * then each later update, so they should filter for true.
     */
    val Activity.requestPermission: Observable<Boolean>
      get() = if (permissionGranted.value == true) {
        Observable.just(true)
      } else {
        val pending = pendingPermissions
        if (pending.isEmpty()) {
          permissionGranted.onNext(true)
        } else {
          ActivityCompat.requestPermissions(this, pending.toTypedArray(), 0)
        }
        permissionGranted
      }

    val Context.pendingPermissions: List<String>
      get() = emptyList<String>().filter {
        ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
      }
  }

  class Registrar {
    /**
     * The sign-in one-tap screen is built by [ui]; its listener finishes the screen once the
     * phone auth has ended.
     */
    fun register(ui: (activity: PhoneAuthActivity, listener: PhoneAuthListener) -> ViewModel) {
      registerLoginUI { activity ->
        ui(activity, PhoneAuthListener { activity.finish() })
      }
    }
  }

  /**
   * Lazy because the factory is read from the intent extras, which are only usable once the
   * activity exists.
   */
  private val ui: UI by lazy { createUI() }

  private val tokenHandler: TokenHandler get() = ui as? TokenHandler ?: DefaultHooks
  private val activityHooks: ActivityHooks get() = ui as? ActivityHooks ?: DefaultHooks
  private val loginHooks: LoginHooks get() = ui as? LoginHooks ?: DefaultHooks

  /** The carrier's number-auth helper; without the SDK's service it has no login page to quit. */
  val authHelper: PhoneNumberAuthHelper by lazy { PhoneNumberAuthHelper.getInstance(this, null) }

  /** Setting a new value disposes the previous one. */
  var disposable: Disposable? by Delegates.observable<Disposable?>(null) { _, old, _ ->
    old?.dispose()
  }

  /** Emits true while the activity is in the foreground. */
  val resumedState: BehaviorSubject<Boolean> = BehaviorSubject.create()

  /**
   * Written from the result chains and read in onBackPressed, possibly on different threads.
   */
  @Volatile
  var isBackButtonEnabled = true

  /** The user chose to go on as the default user (skip); the screen finishes with that user. */
  val defaultUserResults: PublishSubject<AuthenticationResult> = PublishSubject.create()

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean("isBackButtonEnabled", isBackButtonEnabled)
    tracker.saveInstanceState(outState, "phoneAuthTracker")
    resumedState.onNext(false)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (savedInstanceState != null) {
      tracker.restoreInstanceState(savedInstanceState, "phoneAuthTracker")
    }

    val disposable = CompositeDisposable()
    val ui = ui
    isBackButtonEnabled = savedInstanceState?.getBoolean("isBackButtonEnabled", isBackButtonEnabled)
      ?: isBackButtonEnabled
    RussellLog.log("onCreate isBackButtonEnabled ==> $isBackButtonEnabled")
    with(activityHooks) { onPostCreate() }

    // Once the default user is chosen, back presses are blocked and its result intent is set
    // before finishing.
    disposable.add(
      defaultUserResults
        .toFlowable(BackpressureStrategy.DROP)
        .doOnNext { isBackButtonEnabled = false }
        .flatMapSingle { ResultIntents.authenticationResult().toSingle(it, this) }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          setResult(Activity.RESULT_OK, it.putExtra("loginFinish", true))
          finish()
        }, { with(activityHooks) { onLoadUIInfoError(it) } })
    )

    setContentView(ui.root)

    ui.backButton?.setOnClickListener { onBackPressed() }

    val maskedPhoneNumber = intent.getStringExtra(Extras.maskedPhoneNumberKey)
    val ispName = intent.getStringExtra(Extras.ispNameKey)
    val eula = intent.getStringArrayListExtra(Extras.ispEulaKey)
    // Without the number this phone was found with there is nothing to offer: the UI decides
    // (by default the screen closes with the error result).
    if (maskedPhoneNumber == null) {
      with(activityHooks) { onLoadUIInfoError(IllegalStateException("no masked phone number")) }
      this.disposable = disposable
      return
    }
    ui.maskedPhoneNumberView?.text = maskedPhoneNumber
    ui.ispNameView?.text = with(ui) { ispName(ispName ?: "") }

    ui.eulaView?.let { view ->
      view.movementMethod = LinkMovementMethod.getInstance()
      // Needs at least a name and a url, in that order.
      val name = eula?.getOrNull(0)
      val url = eula?.getOrNull(1)
      if (name != null && url != null) {
        val spannable = SpannableStringBuilder(name)
        spannable.setSpan(object : ClickableSpan() {
          override fun onClick(widget: View) {
            with(ui) { onClickIspEulaItem(name, url) }
          }
        }, 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = with(ui) { eulaText(spannable) }
      }
    }

    val permissionReady = requestPermission.filter { it }.firstOrError().map { Unit }
    disposable.add(with(tokenHandler) {
      onToken(object : TokenHandler.Token {
        // Every accepted click fetches a fresh token. Clicks are dropped when login is not
        // enabled or while downstream cannot keep up.
        override fun <T> flatMap(block: (TokenRet) -> Single<T>): Flowable<T> =
          ui.loginButton.clicks()
            .filter { with(loginHooks) { isLoginEnabled } }
            .toFlowable(BackpressureStrategy.DROP)
            .flatMapSingle({ permissionReady.flatMap { loginToken() }.flatMap(block) }, false, 1)
      })
    })

    // Assigning disposes whatever was held before.
    this.disposable = disposable
  }

  /** A token of the carrier for this phone's number, from the one-tap SDK. */
  fun loginToken(): Single<TokenRet> = Single.create(TokenSubscriber)

  /** A choice in one of the screen's dialogs goes to the UI's login hooks. */
  fun onDialogButtonClicked(dialog: AppCompatDialogFragment, key: String, which: Int) {
    with(loginHooks) { onDialogButtonClicked(dialog, key, which) }
  }

  override fun onButtonClick(dialog: AppCompatDialogFragment, key: String, index: Int): Boolean {
    onDialogButtonClicked(dialog, key, index)
    // Returning true reports the click as handled.
    return true
  }

  override fun onResume() {
    super.onResume()
    tracker.page("ali_authorization")
  }

  override fun onResumeFragments() {
    super.onResumeFragments()
    resumedState.onNext(true)
  }

  override fun onStop() {
    super.onStop()
    resumedState.onNext(false)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Rechecks the current permission state instead of reading grantResults.
    permissionGranted.onNext(pendingPermissions.isEmpty())
  }

  override fun onBackPressed() {
    // Back is ignored entirely unless the UI key is realNamePhoneAuthUI. Even then it only works
    // while isBackButtonEnabled is true.
    if (!TextUtils.equals("realNamePhoneAuthUI", intent.getStringExtra(Extras.uiKey))) {
      return
    }
    if (isBackButtonEnabled) {
      super.onBackPressed()
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Setting null disposes every subscription made in onCreate.
    disposable = null
  }

  fun createUI(): UI {
    // A missing key or an unregistered name falls back to the plain one-tap screen.
    val factory = intent.getStringExtra(Extras.uiKey)?.let { uiFactories[it] } ?: DefaultPhoneAuthUI
    return factory(this)
  }

  /**
   * The user asked for another way to sign in: the sign-in screens open in place of this one and
   * answer this screen's caller.
   */
  fun <T> Observable<T>.changeLoginMethod(): Boolean? {
    val subscription = throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
      .subscribe {
        tracker.action("click_switch_hyperlink")
        startActivity(
          signInIntent(this@PhoneAuthActivity).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        )
        finish()
      }
    // Returns null when disposable is not a CompositeDisposable, for example before onCreate
    // finishes or after onDestroy. In that case the subscription is not tracked.
    return (disposable as? CompositeDisposable)?.add(subscription)
  }

  fun bindChangeMethod(clicks: Observable<Unit>) {
    clicks.changeLoginMethod()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A child that finished the login passes its result straight up, and this activity closes too.
    if (data != null && data.getBooleanExtra("loginFinish", false)) {
      setResult(resultCode, data)
      finish()
    } else {
      with(activityHooks) { postActivityResult(requestCode, resultCode, data) }
    }
  }

  object ResultCodes {
    /**
     * Equals Activity.RESULT_FIRST_USER, so it is distinct from RESULT_OK and RESULT_CANCELED.
     */
    const val error = Activity.RESULT_FIRST_USER
  }

  object ResultData {
    private const val reason = "reason"

    fun intent(r: String): Intent = Intent().putExtra(reason, r)

    fun genericIntent(): Intent = intent("0")
  }

  object Extras {
    /**
     * Inside the object, javaClass is Extras' own class, so each key is prefixed with that nested
     * class name.
     */
    val uiKey = javaClass.name + "_ui"
    val maskedPhoneNumberKey = javaClass.name + "_maskedPhoneNumber"
    val ispEulaKey = javaClass.name + "_ispEula"
    val ispNameKey = javaClass.name + "_ispName"
    val platformKey = javaClass.name + "_platform"
  }

  object IntentKeys {
    /** Where the user came from (the sign-in platform), as the caller passed it. */
    val source = Extras.platformKey
  }

  /** The views of the screen and how the carrier's name and agreement read in them. */
  interface UI {
    val root: View
    val backButton: View?
    val maskedPhoneNumberView: TextView?
    val loginButton: View
    val ispNameView: TextView?
    val eulaView: TextView?

    fun PhoneAuthActivity.eulaText(spannable: SpannableStringBuilder): Spannable = spannable

    /**
     * Unknown carrier codes show an empty string.
     */
    fun PhoneAuthActivity.ispName(raw: String): CharSequence = when (raw) {
      "CMCC" -> getText(R.string.rs_one_tap_isp_name_cmcc)
      "CTCC" -> getText(R.string.rs_one_tap_isp_name_ctcc)
      "CUCC" -> getText(R.string.rs_one_tap_isp_name_cucc)
      else -> ""
    }

    fun PhoneAuthActivity.onClickIspEulaItem(text: String, url: String) {
      startActivity(Intent(this, EULAContainer::class.java).putExtra("url", url))
    }

    open class Views(
      override val root: View,
      override val backButton: View?,
      override val maskedPhoneNumberView: TextView?,
      override val loginButton: View,
      override val ispNameView: TextView?,
      override val eulaView: TextView?
    ) : UI
  }

  /** What is done with the carrier token once the user taps "login". */
  interface TokenHandler {
    fun PhoneAuthActivity.onToken(token: Token): Disposable

    /** The tokens of the user's taps on "login". */
    interface Token {
      fun <T> flatMap(block: (TokenRet) -> Single<T>): Flowable<T>
    }
  }

  interface ActivityHooks {
    fun PhoneAuthActivity.onPostCreate() {
    }

    fun PhoneAuthActivity.postActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    /**
     * The default treats any failure to load display info as fatal to the screen.
     */
    fun PhoneAuthActivity.onLoadUIInfoError(throwable: Throwable) {
      setResult(ResultCodes.error, ResultData.genericIntent())
      finish()
    }
  }

  interface LoginHooks {
    fun PhoneAuthActivity.onDialogButtonClicked(dialog: AppCompatDialogFragment, key: String, which: Int) {
      dialog.dismissAllowingStateLoss()
    }

    // Login requires the EULA box to be checked when the EULA view is a CheckBox.
    val PhoneAuthActivity.isLoginEnabled: Boolean
      get() {
        // A missing EULA view, or one that is not a CheckBox, always allows login. The prompt is
        // shown on every rejected click because this getter runs per click.
        val enabled = (ui.eulaView as? CheckBox)?.isChecked != false
        if (!enabled) {
          Toast.makeText(this, R.string.rs_one_tap_eula_prompt, Toast.LENGTH_SHORT).show()
        }
        return enabled
      }
  }

  /** All that a one-tap screen's UI may supply. */
  interface ViewModel : UI, TokenHandler, ActivityHooks, LoginHooks {
    open class Impl(
      root: View,
      backButton: View?,
      maskedPhoneNumberView: TextView?,
      loginButton: View,
      ispNameView: TextView?,
      eulaView: TextView?
    ) : UI.Views(root, backButton, maskedPhoneNumberView, loginButton, ispNameView, eulaView), ViewModel {
      /** The sign-in one-tap screen signs in with the token. */
      override fun PhoneAuthActivity.onToken(token: TokenHandler.Token): Disposable = loginWithToken(token)
    }
  }

  private object DefaultHooks : TokenHandler, ActivityHooks, LoginHooks {
    override fun PhoneAuthActivity.onToken(token: TokenHandler.Token): Disposable = loginWithToken(token)
  }
}

/**
 * The plain one-tap screen: number, carrier, agreement and the login button.
 */
internal val DefaultPhoneAuthUI: (PhoneAuthActivity) -> PhoneAuthActivity.UI = { activity ->
  val view = LayoutInflater.from(activity).inflate(R.layout.activity_real_name_one_tap, null)
  view.findViewById<View>(R.id.back).visibility = View.INVISIBLE
  view.findViewById<View>(R.id.skip_button).visibility = View.INVISIBLE
  view.findViewById<View>(R.id.change_method).visibility = View.INVISIBLE
  PhoneAuthActivity.UI.Views(
    view, null,
    view.findViewById(R.id.phone_number), view.findViewById(R.id.login),
    view.findViewById(R.id.isp_name), view.findViewById(R.id.eula)
  )
}

/** The screen's tracker. */
internal val PhoneAuthActivity.tracker: EnvTracker
  get() = getTracker()

/** The regular sign-in screens. */
internal fun signInIntent(context: Context): Intent = Login.ErrorHandler.createLoginIntent(context, false)

/**
 * The sign-in one-tap screen: russell has no sign-in step that takes a carrier token here, so
 * once the user asked for it (or the token could not be had) the regular sign-in screens open in
 * place of this one and answer its caller.
 */
internal fun PhoneAuthActivity.loginWithToken(token: PhoneAuthActivity.TokenHandler.Token): Disposable =
  token.flatMap { Single.just(it) }
    .firstOrError()
    .observeOn(AndroidSchedulers.mainThread())
    .subscribe { _, error ->
      if (error != null) {
        Toast.makeText(this, R.string.rs_one_tap_default_error_message, Toast.LENGTH_SHORT).show()
        tracker.track("login_error", mapOf("login_platform" to "6"))
      }
      startActivity(signInIntent(this).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
      finish()
    }
