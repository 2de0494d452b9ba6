/*
 * Shows a phone-number form with a region selector and a request-code button, and starts the
 * bind-mobile flow when the button is clicked. The button is enabled only when three checks pass:
 * the region text parses as "+ digits", the number is all digits (exactly 11 when the code is 86),
 * and a token is present in the fragment arguments. Every listener, filter and started flow is
 * registered in one CompositeDisposable held by lifetime, so destroying the view releases them
 * together. The first evaluation of the button state is deferred to onViewStateRestored through
 * pendingAction.
 */
package com.liulishuo.russell.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.BindFlows
import com.liulishuo.russell.BindMobileCode
import com.liulishuo.russell.api.generic.GenericApi
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOps
import com.liulishuo.russell.internal.Right
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class BindMobileDialogFragment : Fragment() {

    /**
     * Strips every non-digit from inserted text, so pasting "+1 23" inserts "123". Because a value
     * is always returned, the input is always replaced by the filtered copy.
     */
    private object DigitsOnlyFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence = source.filter { it in "0123456789" }
    }

    /**
     * Holds the updateEvents closure from the latest onCreateView until onViewStateRestored runs
     * it once.
     */
    private var pendingAction: (() -> Unit)? = null

    /**
     * Only onTextChanged matters here: each edit re-runs the validation that enables or disables
     * the button.
     */
    private class PhoneTextWatcher(
        private val updateEvents: () -> Unit
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
            updateEvents.invoke()

        override fun afterTextChanged(s: Editable?) = Unit
    }

    private val requestCallback: (String) -> Unit =
        BindMobileUtils.callbackFor("request")

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater
            .inflate(R.layout.rs_bind_mobile_dialog_number, container, false)
        val lifetime = CompositeDisposable()
        val regionFrame = layout.findViewById<View>(R.id.rs_bind_mobile_region)
        val buttonRequest =
            layout.findViewById<Button>(R.id.bt_rs_bind_mobile_request_code)
        val regionText = layout.findViewById<TextView>(R.id.tv_rs_bind_mobile_region)
        val mobile = layout.findViewById<EditText>(R.id.et_rs_bind_mobile_mobile)

        // The removal is registered in lifetime, so disposing the view takes this filter off the
        // EditText.
        lifetime.addOrDispose {
            mobile.filters = mobile.filters.filter { it != DigitsOnlyFilter }.toTypedArray()
        }
        mobile.filters += DigitsOnlyFilter
        // Matches the whole region text and captures its digits, so "+ 86" or " +86 " both yield
        // "86".
        val codePattern = Regex("""\s*\+\s*(\d+)\s*""")
        // Any failed check clears the listener and disables the button. For example, with region
        // "+ 86", the number "1381234567" (10 digits) disables it, while "13812345678" enables it.
        fun updateEvents() {
            val disableRequest: () -> Unit = {
                buttonRequest.setOnClickListener(null)
                buttonRequest.isEnabled = false
            }
            val currentCountryCode = regionText.text?.toString()
                ?.let { codePattern.matchEntire(it)?.groupValues?.get(1) }
                ?: return@updateEvents disableRequest.invoke()
            val currentMobile = mobile.text?.toString()?.trim()
                ?.takeIf { Regex("""\d+""").matches(it) }
                ?.takeIf { it -> currentCountryCode != "86" || it.length == 11 }
                ?: return@updateEvents disableRequest.invoke()
            // The token is read from the arguments on every evaluation, so a missing token keeps
            // the button disabled.
            val currentToken = tokenHolder.token
                ?: return@updateEvents disableRequest.invoke()
            // The parts are joined with no separator, so "86" and "13812345678" become
            // "8613812345678".
            val contactation = currentCountryCode + currentMobile
            buttonRequest.isEnabled = true
            // The listener captures the values checked above. Each later edit re-runs updateEvents
            // and replaces it.
            buttonRequest.setOnClickListener { it ->
                val loading = parentFragment
                    ?.let { parent ->
                        (parent as? BindView)
                    }

                val api = object : GenericApi, AuthBase by ApiConfigProvider.provide() {}

                loading?.dismissLoading()

                val flow = with(api) {
                    // The parent is looked up again when the result arrives. Left goes to onError,
                    // Right goes to showBindMobile, and nothing happens if the parent is not a
                    // BindView.
                    BindFlows.getBindMobileFlow().genericApi { result ->
                        val bind = parentFragment?.let { parent -> (parent as? BindView) }
                        bind?.let {
                            when (result) {
                                is Left -> it.onError(result.value)
                                is Right -> it.showBindMobile(result.value)
                            }
                        }
                    }
                }

                flow.step1(
                    BindMobileCode(
                        mobileNumber = contactation,
                        token = currentToken,
                        isPez = false
                    ), context = it.context
                )
                // Each click adds one more cancel to lifetime, so every flow started from this
                // view is cancelled when the view is destroyed.
                lifetime.addOrDispose {
                    flow.cancel()
                }
                BehaviorTracker.trackClick(it)
            }
        }
        // If the region text does not parse, the click is only tracked. If no region's countryCode
        // matches the text, no selector opens.
        regionFrame.setOnClickListener {
            val currentCountryCode = regionText.text
                ?.let {
                    codePattern.matchEntire(it)
                        ?.groupValues
                        ?.get(1)
                } ?: return@setOnClickListener BehaviorTracker.trackClick(it)
            OrderBundle2.regionCodes()
                .find { it.countryCode().toString() == currentCountryCode }
                ?.let { regionCode ->
                    val loading = parentFragment
                        ?.let { parent ->
                            (parent as? BindView)
                        }
                    // A selection rewrites the text as "+ code", which codePattern accepts, then
                    // re-validates the button.
                    loading?.showSelector(
                        it.context,
                        OrderBundle2.regionCodes(), regionCode, onSelect = { code ->
                        regionText.text = "+ ${code.countryCode()}"
                        updateEvents()
                    })
                        ?.let {
                            // The handle returned by the selector joins lifetime, so an open
                            // selector is released together with the view.
                            lifetime.addOrDispose(it)
                        }
                }
            BehaviorTracker.trackClick(it)
        }
        lifetime.addOrDispose {
            buttonRequest.setOnClickListener(null)
        }
        lifetime.addOrDispose {
            regionFrame.setOnClickListener(null)
        }
        pendingAction = ::updateEvents

        // The removal is registered before the watcher is added, so the watcher never outlives
        // this view.
        PhoneTextWatcher(::updateEvents).let {
            lifetime.addOrDispose { mobile.removeTextChangedListener(it) }
            mobile.addTextChangedListener(it)
        }
        this.lifetime = lifetime

        // When the switch is on, the view returned by the dispatcher is used in place of the
        // inflated layout.
        return layout.let {
            if (ThanosSwitch.isEnabledFor(this)) {
                ThanosFragmentDispatcher.notifyViewCreated(
                    fragment = this,
                    pageId = ThanosConfig.randomPageId(),
                    sakuraJiang = thanos_random_page_id_fragment_sakurajiang,
                    fragmentView = it
                )
            } else {
                it
            }
        }
    }

    // Assigning a new value runs the previous one, releasing everything bound to the old view.
    var lifetime by LifetimeProperty(NoOps.noOp)

    override fun onDestroyView() {
        super.onDestroyView()
        // Assigning noOp runs the current view's disposal, and leaves nothing to run again on the
        // next assignment.
        lifetime = NoOps.noOp
    }

    /**
     * This runs after the EditText has restored its saved text, so the first check sees that text.
     * Clearing pendingAction makes it run once per created view.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        pendingAction?.invoke()
        pendingAction = null
    }

    /**
     * The initial noOp is never invoked itself; each assignment invokes only the value it
     * replaces.
     */
    private class LifetimeProperty(initialValue: () -> Unit) :
        ObservableProperty<() -> Unit>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: () -> Unit,
            newValue: () -> Unit
        ) = oldValue()
    }

    val tokenHolder: TokenHolder = TokenHolder()

    /**
     * The token is stored in the arguments bundle under "token", and a bundle is created if none
     * exists. Setting it after the fragment's state is saved makes setArguments throw.
     */
    inner class TokenHolder {
        var token: String?
            get() = arguments?.getString("token")
            set(value) {
                val newArgs = arguments ?: Bundle()
                newArgs.putString("token", value)
                arguments = newArgs
            }
    }
}
