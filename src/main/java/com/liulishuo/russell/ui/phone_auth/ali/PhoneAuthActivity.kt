package com.liulishuo.russell.ui.phone_auth.ali

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PersistableBundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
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
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.api.rxjava2.RussellRxJava2Api
import com.liulishuo.russell.getRootCause
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.ui.ProgressDialogFragment
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.log.RussellLog
import com.liulishuo.russell.ui.real_name.EULAContainer
import com.liulishuo.russell.ui.real_name.LoginAction
import com.liulishuo.russell.ui.real_name.NavigationActivity
import com.liulishuo.russell.ui.real_name.RussellDialog
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

class PhoneAuthActivity :
  AppCompatActivity(),
  RussellRxJava2Api,
  AuthBase by (env ?: NavigationActivity.defaultEnv()),
  RussellTrackable by RussellTrackable(phoneAuthTracker),
  RussellDialog.ChoiceListener {

  companion object {
    @Volatile
    private var env: AuthBase? = null

    /**
     * This must stay declared above the init block. Companion initializers run in source order, so
     * registering earlier would write into an uninitialized map.
     */
    val uiFactories: ConcurrentHashMap<String, (PhoneAuthActivity, PhoneAuthTracker) -> UI> = ConcurrentHashMap()

    init {
      registerRealNameUI { activity, tracker -> DefaultPhoneAuthUI(activity, tracker) }
    }

    /**
     * Shared by every instance and starts at false, so a grant is remembered across activities.
     */
    val permissionGranted: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun registerUI(name: String, block: (PhoneAuthActivity, PhoneAuthTracker) -> UI) {
      uiFactories[name] = block
    }

    fun registerLoginUI(block: (PhoneAuthActivity, PhoneAuthTracker) -> UI) {
      registerUI("loginPhoneAuthUI", block)
    }

    fun registerRealNameUI(block: (PhoneAuthActivity, PhoneAuthTracker) -> UI) {
      registerUI("realNamePhoneAuthUI", block)
    }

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

  /**
   * Lazy because the factory is read from the intent extras, which are only usable once the
   * activity exists.
   */
  private val ui: UI by lazy { createUI() }

  /** Setting a new value disposes the previous one. */
  var disposable: Disposable? by Delegates.observable<Disposable?>(null) { _, old, _ ->
    old?.dispose()
  }

  /** Emits true while the activity is in the foreground. */
  val resumedState: BehaviorSubject<Boolean> = BehaviorSubject.create()

  /**
   * Written from the authResults chain and read in onBackPressed, possibly on different threads.
   */
  @Volatile
  var isBackButtonEnabled = true

  var progress: ProgressDialogFragment.Session? = null
    private set

  val authResults: PublishSubject<AuthenticationResult> = PublishSubject.create()

  val customEvents: PhoneAuthTracker by lazy {
    object : PhoneAuthTracker {
      override fun clickSwitchHyperlink() {
        getTracker().action("click_switch_hyperlink")
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Stored as a Long so that Long.MIN_VALUE can mark "absent" on restore without clashing with
    // any Int id.
    progress?.let { outState.putLong("progress", it.id.toLong()) }
    outState.putBoolean("isBackButtonEnabled", isBackButtonEnabled)
    phoneAuthTracker.save(outState, "phoneAuthTracker")
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (savedInstanceState != null) {
      phoneAuthTracker.load(savedInstanceState, "phoneAuthTracker")
    }

    // A recreated activity reuses its saved session id, so it finds its existing progress dialog.
    // Otherwise a fresh session is taken.
    progress = savedInstanceState
      ?.getLong("progress", Long.MIN_VALUE)
      ?.takeIf { it != Long.MIN_VALUE }
      ?.let { ProgressDialogFragment.Session(it.toInt()) }
      ?: ProgressDialogFragment.nextSession()

    isBackButtonEnabled = savedInstanceState?.getBoolean("isBackButtonEnabled", true) ?: true
    RussellLog.d("onCreate isBackButtonEnabled ==> $isBackButtonEnabled")

    val disposable = CompositeDisposable()
    val ui = ui
    with(ui) { onPostCreate() }

    // throttleFirst keeps only the first tap in each one-second window, so a double tap starts one
    // LoginAction.
    ui.switchView?.clicks()?.throttleFirst(1, TimeUnit.SECONDS)?.subscribe {
      customEvents.clickSwitchHyperlink()
      disposable.add(
        LoginAction.toSingle<Boolean, Intent>(true, this)
          .subscribe { intent -> startActivityForResult(intent, 0) }
      )
    }?.let { disposable.add(it) }

    // Once a result arrives, back presses are blocked and RESULT_OK with loginFinish=true is set
    // before finishing.
    disposable.add(
      authResults
        .toFlowable(BackpressureStrategy.DROP)
        .doOnNext { isBackButtonEnabled = false }
        .map { Intent().putExtra("loginFinish", true) }
        .onBackpressureBuffer()
        .subscribe { setResult(Activity.RESULT_OK, it) }
    )

    // Finish only once the activity is back in the foreground.
    disposable.add(
      authResults
        .toFlowable(BackpressureStrategy.DROP)
        .flatMap { result ->
          resumedState.filter { it }.take(1).map { result }.toFlowable(BackpressureStrategy.DROP)
        }
        .onBackpressureBuffer()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { finish() }
    )

    val tracker = getTracker()
    val permissionReady = requestPermission.filter { it }.firstOrError().map { Unit }
    // replay(1).autoConnect() makes AliOneTap.loginInfo run once on first subscription. The phone
    // number, ISP name and EULA views then share that single result.
    val loginInfo = AliOneTap.loginInfo(this, waitFor = permissionReady, tracker = tracker)
      .toFlowable()
      .replay(1)
      .autoConnect()
      .firstOrError()

    setContentView(ui.root)

    // An intent extra takes priority over the loginInfo lookup.
    ui.maskedPhoneNumberView?.let { view ->
      val maskedPhoneNumber = intent.getStringExtra(Extras.maskedPhoneNumberKey)?.let { Single.just(it) }
        ?: loginInfo.map { it.maskedPhoneNumber }
      disposable.add(
        maskedPhoneNumber
          .observeOn(AndroidSchedulers.mainThread())
          .doOnError { with(ui) { onLoadUIInfoError(it) } }
          .onErrorReturn { "" }
          .subscribe { text -> view.text = text }
      )
    }

    ui.ispNameView?.let { view ->
      val ispName = intent.getStringExtra(Extras.ispNameKey)?.let { Single.just(it) }
        ?: loginInfo.map { it.ispName }
      disposable.add(
        ispName
          .observeOn(AndroidSchedulers.mainThread())
          .doOnError { with(ui) { onLoadUIInfoError(it) } }
          .onErrorReturn { "" }
          .subscribe { raw -> view.text = with(ui) { ispName(raw) } }
      )
    }

    ui.eulaView?.let { view ->
      view.movementMethod = LinkMovementMethod.getInstance()
      // Needs at least a name and a url, in that order. Shorter lists fall back to loginInfo.
      val eula = intent.getStringArrayListExtra(Extras.ispEulaKey)
        ?.takeIf { it.size >= 2 }
        ?.let { Single.just<List<String>>(it) }
        ?: loginInfo.map { listOf(it.protocolName, it.protocolUrl) }
      disposable.add(
        eula
          .observeOn(AndroidSchedulers.mainThread())
          .doOnError { with(ui) { onLoadUIInfoError(it) } }
          .onErrorReturn { emptyList() }
          .subscribe { items ->
            val name = items.getOrNull(0) ?: return@subscribe
            val url = items.getOrNull(1) ?: return@subscribe
            val spannable = SpannableStringBuilder(name)
            spannable.setSpan(object : ClickableSpan() {
              override fun onClick(widget: View) {
                with(ui) { onClickIspEulaItem(name, url) }
              }
            }, 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.text = with(ui) { eulaText(spannable) }
          }
      )
    }

    disposable.add(with(ui) {
      onTokenSuccess(object : Callbacks.TokenFlow {
        // Every accepted click fetches a fresh token. Clicks are dropped when isLoginEnabled is
        // false or while downstream cannot keep up.
        override fun <T> flatMapToken(block: (TokenRet) -> Single<T>): Flowable<T> =
          ui.loginButton.clicks()
            .filter { with(ui) { isLoginEnabled } }
            .toFlowable(BackpressureStrategy.DROP)
            .flatMapSingle { AliOneTap.token(this@PhoneAuthActivity).flatMap(block) }
      })
    })

    // Assigning disposes whatever was held before.
    this.disposable = disposable
  }

  override fun didClickButton(dialog: AppCompatDialogFragment, key: String, which: Int): Boolean {
    with(ui) { rsDialog_postButtonClicked(dialog, key, which) }
    // Returning true reports the click as handled.
    return true
  }

  override fun onResume() {
    super.onResume()
    RussellLog.d("=== PhoneAuthActivity")
    val tracker = getTracker()
    // Null when no launch time was recorded; filterNotNullValues then omits the duration key.
    val duration = AliOneTap.launchTime.value?.let { (clockMillis() - it).toString() }
    tracker.page("ali_authorization", listOf("duration" to duration).filterNotNullValues().toMap())
  }

  override fun onResumeFragments() {
    super.onResumeFragments()
    resumedState.onNext(true)
  }

  override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
    super.onSaveInstanceState(outState, outPersistentState)
    // Only this overload marks the activity as not resumed; the single-argument overload does not.
    resumedState.onNext(false)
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
    // Rechecks the current permission state instead of reading grantResults, and requestCode is
    // not checked.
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
    // A missing key or an unregistered name falls back to DefaultPhoneAuthUI.
    val factory = intent.getStringExtra(Extras.uiKey)?.let { uiFactories[it] } ?: DefaultPhoneAuthUI
    return factory(this, customEvents)
  }

  fun <T> Observable<T>.changeLoginMethod(): Boolean? {
    val subscription = toFlowable(BackpressureStrategy.DROP)
      .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
      .flatMap {
        customEvents.clickSwitchHyperlink()
        LoginAction.toSingle<Boolean, Intent>(true, this@PhoneAuthActivity).toFlowable()
      }
      .observeOn(AndroidSchedulers.mainThread())
      .onBackpressureBuffer()
      .subscribe { intent -> startActivityForResult(intent, 0) }
    // Returns null when disposable is not a CompositeDisposable, for example before onCreate
    // finishes or after onDestroy. In that case the subscription is not tracked.
    return (disposable as? CompositeDisposable)?.add(subscription)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // A child that finished the login passes its result straight up, and this activity closes too.
    if (data != null && data.getBooleanExtra("loginFinish", false)) {
      setResult(resultCode, data)
      with(ui) { postActivityResultWhenLoginFinish(requestCode, resultCode, data) }
      finish()
    } else {
      with(ui) { postActivityResult(requestCode, resultCode, data) }
    }
  }

  fun verifyToken(tokenRet: TokenRet): Single<AuthenticationResult> {
    val token = tokenRet.token
    val processId = tokenRet.processId
    return InitiateAuthGeetestOneTap.toSingle<InitiateAuthGeetestOneTap, AuthenticationResult>(
      InitiateAuthGeetestOneTap(token, processId, tokenRet.authCode, false),
      this
    )
      .trackDuration { _, e, duration ->
        val cause = e?.let { (it as? ProcessorException)?.getRootCause() ?: it }
        getTracker().action(
          if (e == null) "verified_token_success" else "verified_token_failed",
          listOf(
            "duration" to duration.toString(),
            "verified_token_failed_reason" to (cause as? RussellException)?.code
          ).filterNotNullValues().toMap()
        )
      }
      .doOnSuccess {

      }
  }

  object ResultCode {
    /**
     * Equals Activity.RESULT_FIRST_USER, so it is distinct from RESULT_OK and RESULT_CANCELED.
     */
    val error = 1
  }

  object ResultData {
    private val reason = "reason"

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

  interface Eula {
    fun PhoneAuthActivity.eulaText(spannable: SpannableStringBuilder): Spannable = spannable

    companion object : Eula
  }

  interface Callbacks {
    fun PhoneAuthActivity.onTokenSuccess(token: TokenFlow): Disposable = verifyAndLogin(token)

    /**
     * Unknown carrier codes show an empty string.
     */
    fun PhoneAuthActivity.ispName(raw: String): CharSequence = when (raw) {
      "CMCC" -> getText(R.string.rs_one_tap_isp_name_cmcc)
      "CTCC" -> getText(R.string.rs_one_tap_isp_name_ctcc)
      "CUCC" -> getText(R.string.rs_one_tap_isp_name_cucc)
      else -> ""
    }

    fun PhoneAuthActivity.onPostCreate() {
    }

    fun PhoneAuthActivity.postActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun PhoneAuthActivity.rsDialog_postButtonClicked(dialog: AppCompatDialogFragment, key: String, which: Int) {
    }

    fun PhoneAuthActivity.onClickIspEulaItem(text: String, url: String) {
      startActivity(Intent(this, EULAContainer::class.java).putExtra("url", url))
    }

    /**
     * The default treats any failure to load display info as fatal to the screen.
     */
    fun PhoneAuthActivity.onLoadUIInfoError(throwable: Throwable) {
      setResult(ResultCode.error, ResultData.genericIntent())
      finish()
    }

    fun PhoneAuthActivity.postActivityResultWhenLoginFinish(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    val PhoneAuthActivity.isLoginEnabled: Boolean
      get() = true

    interface TokenFlow {
      fun <T> flatMapToken(block: (TokenRet) -> Single<T>): Flowable<T>
    }
  }

  interface Views {
    val eulaView: TextView?
    val switchView: View?
    val maskedPhoneNumberView: TextView?
    val loginButton: View
    val ispNameView: TextView?
    val root: View
  }

  interface UI : Callbacks, Eula, Views {
    open class Impl(
      override val root: View,
      override val switchView: View?,
      override val maskedPhoneNumberView: TextView?,
      override val loginButton: View,
      override val ispNameView: TextView?,
      override val eulaView: TextView?
    ) : UI {
      // Login requires the EULA box to be checked when the EULA view is a CheckBox.
      override val PhoneAuthActivity.isLoginEnabled: Boolean
        get() {
          // A missing EULA view, or one that is not a CheckBox, always allows login. The prompt is
          // shown on every rejected click because this getter runs per click.
          val enabled = (eulaView as? CheckBox)?.isChecked != false
          if (!enabled) {
            Toast.makeText(this, R.string.rs_one_tap_eula_prompt, Toast.LENGTH_SHORT).show()
          }
          return enabled
        }
    }
  }
}
