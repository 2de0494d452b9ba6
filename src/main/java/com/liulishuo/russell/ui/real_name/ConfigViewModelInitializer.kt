/*
 * Builds the phone-number form inside a given LinearLayout and wires its Rx streams. Invoking it
 * inflates the layout and stores the edit text in the shared ref. It subscribes text changes to
 * the clear-button visibility and to validation against the selected country code, adding those
 * subscriptions to the shared CompositeDisposable. Next-button clicks become the confirmed-number
 * stream, stored in the other shared ref. That stream emits a number only when validation
 * succeeds. Title, prompt links and button text come from the config, and both refs hold values
 * only after invoke has run.
 */
package com.liulishuo.russell.ui.real_name

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.hbb20.CountryCodePicker
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.ui.PhoneNumberTextWatcher
import com.liulishuo.russell.ui.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

internal class ConfigViewModelInitializer(
    private val fragment: PhoneNumberFragment,
    private val editText: Ref.ObjectRef<EditText>,
    private val disposable: CompositeDisposable,
    private val confirmedPhoneNumber: Ref.ObjectRef<Observable<CharSequence>>,
    private val config: PhoneNumberFragment.Config,
    private val inflater: LayoutInflater,
    private val inlinedFragment: PhoneNumberFragment
) : kotlin.jvm.functions.Function1<android.widget.LinearLayout, kotlin.Unit> {
    override fun invoke(it: android.widget.LinearLayout): kotlin.Unit {
        inflater.inflate(R.layout.fragment_real_name_phone_number, it)

        val clearTextButton = it.findViewById<ImageButton>(R.id.rs_real_name_phone_number_clear)
        val nextButton = it.findViewById<Button>(R.id.rs_real_name_phone_number_next)
        editText.element = it.findViewById(R.id.rs_real_name_phone_number_input_edit_text)
        // replay(1).refCount() lets the visibility and validation chains share one text-change
        // subscription, and a late subscriber gets the latest text; textChanges also emits the
        // current text on subscribe.
        val input = editText.element!!.textChanges().replay(1).refCount()
        val countryCode: CountryCodePicker =
            it.findViewById(R.id.rs_real_name_phone_number_country_code_picker)
        // Each picker change becomes its code with a leading plus, shared the same way so
        // validation always sees the latest code.
        val code = countryCode.changes().map(SelectedCountryCode).replay(1).refCount()
        val disposeOnInputChanges = input.map(NonEmptyTextFilter).subscribe(ClearButtonVisibility(
            clearTextButton
        ))
        val disposeOnClearButtonClickInserted =
            clearTextButton.clicks().subscribe(object : Consumer<kotlin.Unit> {
                override fun accept(u: kotlin.Unit) {
                    // The null text leaves the field empty, so the input stream reports empty text
                    // and the visibility consumer receives false.
                    editText.element!!.setText(null, TextView.BufferType.EDITABLE)
                }
            })
        val confirmedFlux = input.map(TextToString)
        val result = validateWithCountryCode(confirmedFlux, code)
        val disposeLayoutChanges = result.subscribe(PhoneNumberSetter(editText.element!!))
        // These subscriptions end when the shared CompositeDisposable is disposed.
        disposable.addAll(
            disposeOnInputChanges, disposeOnClearButtonClickInserted, disposeLayoutChanges
        )
        // throttleFirst drops clicks within 500 ms of an accepted one; taps at 0, 200 and 600 ms
        // pass only those at 0 and 600.
        val nextButtonClickFlux = nextButton.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
        // doOnEach runs for every notification, including completion or error, not only for
        // clicks.
        val shareFlux = nextButtonClickFlux.publish().refCount().doOnEach(Consumer {
            fragment.tracker.trackAction("click_next_button")
        })
        // On each click, switchMap drops any earlier inner stream. Validation reads the picker and
        // edit text at click time rather than the shared input streams. Without a context the
        // click yields nothing.
        confirmedPhoneNumber.element = shareFlux.switchMap<CharSequence>(Function {
            inlinedFragment.context?.let { context ->
                val e = validatePhoneNumber(
                    context, countryCode.selectedCountryCodeWithPlus, editText.element!!.text.toString()
                )
                if (e is Left) {
                    // A rejected number emits nothing.
                    val message = (e as Left).value
                    // NextNumberSubscriber receives the message on the main thread when the empty
                    // stream is subscribed.
                    return@Function Observable.empty<kotlin.String>().doOnSubscribe(NextNumberSubscriber(
                        message,
                        context
                    )).subscribeOn(AndroidSchedulers.mainThread())
                }
                val number = (e as Right).value
                return@Function Observable.just(number)
            }

            Observable.empty<kotlin.String>()
        })

        editText.element!!.addTextChangedListener(PhoneNumberTextWatcher(20, 3, 4))
        it.findViewById<TextView>(R.id.rs_real_name_phone_number_title).setText(config.title)
        val prompt = it.findViewById<TextView>(R.id.rs_real_name_phone_number_prompt)
        prompt.movementMethod = LinkMovementMethod.getInstance()
        val msg = config.msg
        val s = SpannableString(msg)

        (config.link zip config.linkIntent).forEach { (resource, intent) ->
            val link = inflater.context.getString(resource)
            // Makes every occurrence of the linked text clickable.
            var i = 0
            // Each search starts after the previous match. For "a terms b terms" with link
            // "terms", spans cover 2..7 and 10..15, then indexOf returns -1 and the loop stops.
            do {
                i = s.indexOf(link, i)
                if (i >= 0) {
                    // With INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins it, but
                    // text inserted at its end does not.
                    s.setSpan(
                        LinkSpan(intent, s, this@ConfigViewModelInitializer),
                        i,
                        link.length + i,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    i += link.length
                }
            } while (i > 0)
        }
        // BufferType.SPANNABLE keeps the spans, and the LinkMovementMethod set above makes them
        // respond to taps.
        prompt.setText(s, TextView.BufferType.SPANNABLE)
        nextButton.setText(config.buttonText)
        fixCountryCodePicker(countryCode, fragment.activity)
        return kotlin.Unit
    }
}
