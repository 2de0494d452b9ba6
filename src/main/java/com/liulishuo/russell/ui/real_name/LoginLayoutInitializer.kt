/*
 * Inflates the phone-number login layout into the given LinearLayout and connects its views to
 * reactive streams, adding every subscription to the shared CompositeDisposable. Text changes in
 * the phone field feed two subscribers: one updates the clear button, and the other reformats the
 * text against the selected country code. The next button validates the number. If the agreement
 * box is checked, the number is pushed to confirmedPhoneNumber; otherwise an agreement dialog is
 * shown. Third-party buttons are added according to availability, and their clicks reach a
 * per-fragment observer through the selection subject. editTextRef is filled here, so other
 * holders of the ref see the field only after invoke runs.
 */
package com.liulishuo.russell.ui.real_name

import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.hbb20.CountryCodePicker
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.checkedChanges
import com.jakewharton.rxbinding2.widget.textChanges
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.InputFilter
import com.liulishuo.russell.ui.R

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

internal class LoginLayoutInitializer(
    private val loginAuth: LoginAuthDelegate,
    val editTextRef: Ref.ObjectRef<EditText>,
    private val disposable: CompositeDisposable,
    val confirmedPhoneNumber: PublishSubject<String>,
    private val login: Login,
    private val outer: PhoneAuthStep,
    private val inflater: LayoutInflater,
    private val fragment: PhoneNumberFragment
) : Function1<LinearLayout, Unit> {
  override fun invoke(root: LinearLayout) {
    inflater.inflate(R.layout.fragment_rs_login, root)
    val clearBtn = root.findViewById<ImageButton>(R.id.rs_real_name_phone_number_clear)
    val next = root.findViewById<Button>(R.id.rs_real_name_phone_number_next)

    editTextRef.element =
        root.findViewById(R.id.rs_real_name_phone_number_input_edit_text)

    // The ref was just assigned from findViewById, so the !! throws if the layout has no input
    // with that id.
    val editText = editTextRef.element!!
    // replay(1).refCount() lets the clear-button and formatting subscribers share one text-change
    // subscription, and a later subscriber still gets the latest text.
    val editTextObservable =
        editText
            .textChanges()
            .replay(1)
            .refCount()
    val countryCodeRef = root.findViewById<CountryCodePicker>(R.id.rs_real_name_phone_number_country_code_picker)
    // Country code changes are shared in the same way and are consumed by validateWithCountryCode
    // below.
    val countryCodeChanges = countryCodeRef
        .changes()
        .map(CountryCodeMapper)
        .replay(1)
        .refCount()
    val eulaCheckBox = root.findViewById<CheckBox>(R.id.eula)
    safe {
      val context = eulaCheckBox.context
      withRussellFont(context, LoginTypefaceApplier(eulaCheckBox))
    }
    // The same subject goes to the button adder and the choice listener, and at the end it is
    // bound to the fragment's third-party observer.
    val selection = PublishSubject.create<Unit>()
    val policyNoticeBuilder = PolicyNoticeBuilder(this)
    val wrapper = root.findViewById<LinearLayout>(R.id.rs_login_third_party)
    // The spacer is added to the wrapper before any button, and buttons then appear in the order
    // of the checks below.
    val thirdPartyAdder = ThirdPartyButtonAdder(
         wrapper,
        SpacerViewAdder(wrapper).also { it.invoke() },
       this,
      eulaCheckBox,
      selection,
        policyNoticeBuilder
    )
    if (login.isHuaweiAvailable()) {
      thirdPartyAdder(R.drawable.rs_icon_huawei, Login.NextType.huawei)
    }
    // Login's own answer wins. Only when it returns null is the delegate's result consulted, and a
    // Left or a null value there leaves this null, which the == true check treats as unavailable.
    val wechatAvailable = login.isWechatAvailable()
        ?: loginAuth.getWechatApiResult(wrapper.context)
            .let { if (it is Right) it.value else null }
            ?.isWXAppInstalled
    if (wechatAvailable == true) {
      thirdPartyAdder(R.drawable.rs_icon_wechat, Login.NextType.wechat)
    }
    // This uses the same fallback as above, with the delegate's QQ result.
    val qqAvailable = login.isQqAvailable()
        ?: loginAuth.getQqAuthResult(wrapper.context)
            .let { if (it is Right) it.value else null }
            ?.hD(wrapper.context)
    if (qqAvailable == true) {
      thirdPartyAdder(R.drawable.rs_icon_qq, Login.NextType.qq)
    }
    if (login.isWeiboAvailable()) {
      thirdPartyAdder(R.drawable.rs_icon_weibo, Login.NextType.weibo)
    }
    if (login.isEmailAvailable()) {
      thirdPartyAdder(R.drawable.rs_icon_email, Login.NextType.email)
    }

    val checkedListener = EulaCheckedListener( eulaCheckBox)
    val bound = bindState(
        eulaCheckBox.isChecked,
        eulaCheckBox.checkedChanges().skipInitialValue(),
        checkedListener
    )
    val eulaConfirmed = bound.first
    val changeListener = bound.second

    // Disposing the shared container tears down all of these bindings at once. In the tracking
    // chain, skip(1) drops the first distinct state, so only later toggles are reported.
    disposable.addAll(
        changeListener, eulaConfirmed
        .filter(SuccessPredicate)
        .map(ValueExtractor)
        .distinctUntilChanged()
        .skip(1)
        .subscribe { isChecked ->
          fragment.tracker.trackEvent(if (isChecked) "click_agree_policy" else "click_disagree_policy")
        },
        editTextObservable
            .map(NotEmptyMapper)
            .subscribe(
                LoginClearButtonVisibility(clearBtn)
            ),
        clearBtn.clicks().subscribe {
          // Setting null text emits on the text stream, so both the clear-button and formatting
          // subscribers run again.
          editText.setText(null, TextView.BufferType.EDITABLE)
        },
        editTextObservable.map(ToStringMapper)
            .validateWithCountryCode(countryCodeChanges)
            .subscribe(
            ValueConsumer(
                PhoneTextUpdater(editText)
            )
        ),
        next.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe { _ ->
          fragment.tracker.trackEvent("click_next_button")
          // A click after the fragment loses its context is ignored, although the tracking event
          // has already been sent.
          val ctx = fragment.context ?: return@subscribe
          // On success, Right carries the validated number. On failure, Left carries the message
          // shown in the toast.
          val result = validatePhoneNumber(
              ctx, countryCodeRef.selectedCountryCodeWithPlus, editText.text.toString()
          )
          when (result) {
            is Right -> {
              if (eulaCheckBox.isChecked) {
                fragment.listener?.onPhoneNumberChanged(
                    fragment, "mobile"
                )
                // The listener is notified before the number is emitted.
                confirmedPhoneNumber.onNext(result.value)
              } else if (fragment.isAdded && !fragment.isStateSaved) {
                // The dialog is shown only while the fragment is added and its state is not saved,
                // because committing a fragment transaction after state is saved throws an
                // IllegalStateException; the callback carries the validated number.
                policyNoticeBuilder(EulaDialogCallback(result.value)).show(fragment.childFragmentManager, "eulaDialog")
              }
            }
            is Left -> {
              Toast.makeText(ctx, result.value, Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                show()
              }
            }
          }
        }
    )

    editText.addTextChangedListener(InputFilter(20, 3, 4))

    eulaCheckBox.movementMethod = LinkMovementMethod.getInstance()
    eulaCheckBox.spannableFactory = EulaSpannableFactory(this, root)
    fixCountryCodePicker(countryCodeRef, fragment.activity)
    fragment.setChoiceListener(
        EulaChoiceListener(
             this,
            eulaConfirmed,
            selection
        )
    )
    // getOrPut creates and registers the lifecycle observer only the first time for this fragment.
    // Later invokes reuse it but still call bindClicks with the new selection.
    Login.fragmentObservers.getOrPut(
        fragment,
        thirdPartyLoginObserver@{
          return@thirdPartyLoginObserver ThirdPartyLoginObserver( this@LoginLayoutInitializer).also {
            fragment.lifecycle.addObserver(it)
          }
        }
    ).bindClicks(selection)
  }
}
