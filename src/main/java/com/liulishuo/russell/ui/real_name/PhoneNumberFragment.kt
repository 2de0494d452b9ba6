package com.liulishuo.russell.ui.real_name

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.parcel.Parcelize
import java.util.concurrent.TimeUnit

/**
 * The screen where the user types a mobile number: for binding or changing the mobile (a
 * [Config]: title, message with EULA links, back and skip) or for signing in (a [Login]: the
 * number plus the third-party options it enables). The hosting activity ([Callback]) asks for the
 * code of a submitted number.
 */
class PhoneNumberFragment : Fragment(), RussellTrackable by RussellTrackable.createImpl() {

    interface Callback {
        fun onPhoneNumberBack(fragment: PhoneNumberFragment)

        fun onPhoneNumberSubmit(fragment: PhoneNumberFragment, number: String)

        fun onPlatformSelected(fragment: PhoneNumberFragment, platform: String)

        /** A sign-in option ([Login.NextType]) was chosen; it is the platform of the sign-in. */
        fun onPhoneNumberConfirmed(fragment: PhoneNumberFragment, platform: String) =
            onPlatformSelected(fragment, platform)
    }

    /**
     * The bind/change screen: [eulaTitle] above [eulaMessage]; each text of [eulaCallToActions]
     * found in the message opens the intent of [eulaFlags] at the same index. [anotherMobile]
     * offers the back button.
     */
    @Parcelize
    data class Config(
        val anotherMobile: Boolean,
        @StringRes val eulaTitle: Int,
        val eulaMessage: String,
        val eulaCallToActions: List<Int> = emptyList(),
        val eulaFlags: List<Intent> = emptyList()
    ) : Parcelable

    /** What the screen shows; [ViewModel.Builder] builds it for the fragment. */
    interface ViewModel : Disposable {
        val root: View

        val backPressed: Observable<Unit>

        val confirmedPhoneNumber: Observable<CharSequence>

        fun setPhoneNumber(n: CharSequence)

        enum class Builder {
            /** The bind/change screen of [PhoneNumberFragment.config]. */
            config,

            /** The sign-in screen of [PhoneNumberFragment.login]. */
            login
        }

        companion object {
            val config = Builder.config
            val login = Builder.login
        }
    }

    var config: Config? by parcelableBundleProperty<Config>()

    var login: Login? by parcelableBundleProperty<Login>()

    var skippable: Boolean by ArgumentDelegate(
        false,
        { k, defaultValue -> getBoolean(k, defaultValue) },
        { k, value -> putBoolean(k, value) }
    )

    var viewModel: ViewModel.Builder by ArgumentDelegate(
        ViewModel.Builder.config,
        { k, defaultValue -> getString(k)?.let { ViewModel.Builder.valueOf(it) } ?: defaultValue },
        { k, value -> putString(k, value.name) }
    )

    /** The activity that hosts the screen, told of back, submit and the chosen platform. */
    val listener: Callback?
        get() = activity as? Callback

    private var views: Disposable? by DisposableProperty()

    val phoneNumberInput: EditText?
        get() = view?.findViewById(R.id.rs_real_name_phone_number_input_edit_text)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A sign-in UI registered through the registrar (Login.registerDefaultUI) replaces the
        // built-in sign-in screen.
        val model = registrar.ui?.takeIf { viewModel == ViewModel.Builder.login }
            ?.invoke(this, inflater, container, savedInstanceState)
            ?: build(inflater, viewModel)
        val disposable = CompositeDisposable()
        disposable.add(model.backPressed.subscribe {
            listener?.onPhoneNumberBack(this)
        })
        disposable.add(model.confirmedPhoneNumber.subscribe {
            tracker.action("click_next_button")
            listener?.onPhoneNumberSubmit(this, it.toString())
        })
        // The screen's subscriptions and the view model's end together with the view.
        views = CompositeDisposable(disposable, model)
        return model.root
    }

    override fun onResume() {
        super.onResume()
        tracker.page(if (viewModel == ViewModel.Builder.login) "login" else "bind_mobile")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views = null
    }

    private fun build(inflater: LayoutInflater, builder: ViewModel.Builder): ViewModel {
        val back = PublishSubject.create<Unit>()
        val submitted = PublishSubject.create<CharSequence>()
        val disposable = CompositeDisposable()
        lateinit var input: EditText
        val config = config
        val login = login
        val backEnabled = when (builder) {
            ViewModel.Builder.config -> config?.anotherMobile == true
            ViewModel.Builder.login -> login?.showBack == true
        }
        val title = when (builder) {
            ViewModel.Builder.config -> config?.eulaTitle?.let { inflater.context.getString(it) }
            ViewModel.Builder.login -> inflater.context.getString(R.string.rs_real_name_login_title)
        }
        val root = bootstrap(inflater, null, if (backEnabled) ({ back.onNext(Unit) }) else null) {
            inflater.inflate(R.layout.fragment_real_name_phone_number, this)
            input = findViewById(R.id.rs_real_name_phone_number_input_edit_text)
            findViewById<TextView>(R.id.rs_real_name_phone_number_title).text = title
            if (config != null && builder == ViewModel.Builder.config) {
                findViewById<TextView>(R.id.rs_real_name_phone_number_prompt).apply {
                    movementMethod = LinkMovementMethod.getInstance()
                    text = eulaText(config)
                }
            }
            val clear = findViewById<ImageButton>(R.id.rs_real_name_phone_number_clear)
            disposable.add(input.textChanges().subscribe {
                clear.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
            })
            disposable.add(clear.clicks().subscribe { input.text = null })
            // A tap within 500 ms of the last accepted one is dropped, so a double tap asks once.
            disposable.add(findViewById<Button>(R.id.rs_real_name_phone_number_next).clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    val number = normalizedNumber(input.text)
                    if (number != null) {
                        submitted.onNext(number)
                    } else {
                        Toast.makeText(context, R.string.rs_real_name_phone_number_invalid, Toast.LENGTH_SHORT).show()
                    }
                })
            findViewById<TextView>(R.id.rs_real_name_phone_number_skip).apply {
                visibility = if (skippable) View.VISIBLE else View.GONE
                setOnClickListener { back.onNext(Unit) }
            }
            if (login != null && builder == ViewModel.Builder.login) {
                addPlatforms(inflater, findViewById(R.id.rs_real_name_phone_number_platforms), login)
            }
        }
        return object : ViewModel, Disposable by disposable {
            override val root: View = root
            override val backPressed: Observable<Unit> = back
            override val confirmedPhoneNumber: Observable<CharSequence> = submitted
            override fun setPhoneNumber(n: CharSequence) {
                input.setText(n)
                input.setSelection(input.length())
            }
        }
    }

    /** One button a sign-in option that the [Login] enables; a tap runs the option's flow. */
    private fun addPlatforms(inflater: LayoutInflater, container: LinearLayout, login: Login) {
        listOf<Pair<Login.NextType?, Int>>(
            Login.NextType.wechat.takeIf { login.wechat == true } to R.string.rs_real_name_login_wechat,
            Login.NextType.qq.takeIf { login.qq == true } to R.string.rs_real_name_login_qq,
            Login.NextType.weibo.takeIf { login.weibo } to R.string.rs_real_name_login_weibo,
            Login.NextType.email.takeIf { login.email } to R.string.rs_real_name_login_email,
            Login.NextType.huawei.takeIf { login.huawei } to R.string.rs_real_name_login_huawei
        ).forEach { (next, label) ->
            if (next != null) {
                container.addView(Button(inflater.context).apply {
                    setText(label)
                    setOnClickListener { next.invoke(this@PhoneNumberFragment) { } }
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
    }

    private fun eulaText(config: Config): CharSequence {
        val text = SpannableString(config.eulaMessage)
        (config.eulaCallToActions zip config.eulaFlags).forEach { (link, intent) ->
            val linkText = getString(link)
            var i = text.indexOf(linkText)
            while (i >= 0) {
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startActivity(intent)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, i, i + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                i = text.indexOf(linkText, i + linkText.length)
            }
        }
        return text
    }

    /** Holds the sign-in UI that replaces the built-in one (none until one is registered). */
    class Registrar {
        @Volatile
        var ui: ((PhoneNumberFragment, LayoutInflater, ViewGroup?, Bundle?) -> ViewModel)? = null
            private set

        fun register(ui: (fragment: PhoneNumberFragment, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) -> ViewModel) {
            this.ui = ui
        }
    }

    companion object {
        val registrar = Registrar()

        /**
         * The number as the server takes it (digits, an optional leading +), or null when it has
         * fewer than 5 or more than 20 digits.
         */
        fun normalizedNumber(text: CharSequence?): String? {
            val number = text?.filterNot { it.isWhitespace() || it == '-' }?.toString() ?: return null
            val digits = number.removePrefix("+")
            return number.takeIf { digits.length in 5..20 && digits.all { it.isDigit() } }
        }
    }
}
