/*
 * Builds the default sign-in page of the real-name flow and routes each tapped login option
 * through a policy dialog to its login call. The companion acts as a factory: given a
 * PhoneNumberFragment it inflates the option buttons and returns a ViewModel whose back presses
 * come from the page. Tapping an option shows EULADialog in the fragment's child manager; its
 * confirm button dismisses it and invokes the stored NextType. The NextType then reports the
 * choice to the fragment's listener and starts the matching login through the current
 * ErrorHandler, which turns failures into toasts. Login and NextType are Parcelable by hand, so
 * their write and read orders must stay in step.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.GeeTestCancelledException
import com.liulishuo.russell.LoginCancelledException
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.api.predef.PredefAuthenticator
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.partial
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.ui.EnvTracker
import com.liulishuo.russell.ui.env
import com.liulishuo.russell.wechat.WechatException
import com.liulishuo.russell.weibo.WeiboException
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.WeakHashMap
import kotlin.properties.Delegates

/**
 * Settings for the sign-in page, passed around as a Parcelable; wechat and qq are nullable, so
 * they carry a third "not set" state through the parcel.
 */
data class Login(
    val eulaIntent: Intent? = null,
    val privacyIntent: Intent? = null,
    val showBack: Boolean = false,
    val wechat: Boolean? = null,
    val qq: Boolean? = null,
    val weibo: Boolean = true,
    val email: Boolean = false,
    val huawei: Boolean = false,
    /** The host's choice to offer the carrier one-tap sign-in with this page. */
    val oneTapEnabled: Boolean = false,
    /** The host's choice to close the sign-in screens once the sign-in succeeded. */
    val closeOnSuccess: Boolean = true
) : Parcelable {

    /**
     * Login option picked on the phone number page. Invoking it reports the choice to the
     * fragment's listener and then starts the option's login flow.
     */
    enum class NextType : Parcelable, Function2<PhoneNumberFragment, () -> Unit, Unit> {
        wechat {
            override operator fun invoke(fragment: PhoneNumberFragment, huawei: () -> Unit) {
                // The handler is read before the listener is told of the choice, so the login
                // starts with the handler that was current when the option was invoked, even if
                // the listener replaces it.
                val current = handler
                super.invoke(fragment, huawei)
                with(current) { fragment.onWechatLoginClicked() }
            }
        },
        qq {
            override operator fun invoke(fragment: PhoneNumberFragment, huawei: () -> Unit) {
                val current = handler
                super.invoke(fragment, huawei)
                with(current) { fragment.onQQLoginClicked() }
            }
        },
        weibo {
            override operator fun invoke(fragment: PhoneNumberFragment, huawei: () -> Unit) {
                val current = handler
                super.invoke(fragment, huawei)
                with(current) { fragment.onWeiboLoginClicked() }
            }
        },
        email {
            override operator fun invoke(fragment: PhoneNumberFragment, huawei: () -> Unit) {
                val current = handler
                super.invoke(fragment, huawei)
                with(current) { fragment.onEmailLoginClicked() }
            }
        },
        /**
         * Unlike the other options this one starts no login through the handler; it runs the
         * caller's huawei callback, which FragmentClickListener passes as a no-op.
         */
        huawei {
            override operator fun invoke(fragment: PhoneNumberFragment, huawei: () -> Unit) {
                super.invoke(fragment, huawei)
                huawei()
            }
        };

        /**
         * Shared first step of every option: reports the option's enum name to the fragment's
         * listener, or does nothing when no listener is set.
         */
        override fun invoke(fragment: PhoneNumberFragment, huawei: () -> Unit) {
            fragment.listener?.onPhoneNumberConfirmed(fragment, name)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the constant's name is written, so renaming a constant makes older parcels fail in
         * valueOf when read back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.name)
        }

        companion object CREATOR : Parcelable.Creator<NextType> {
            override fun createFromParcel(parcel: Parcel): NextType {
                // A missing string makes the !! throw instead of yielding a null option.
                return NextType.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<NextType?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Hooks for starting each login and reporting its failure; every member has a body, so a host
     * overrides only what it needs, and DEFAULT keeps all of them.
     */
    interface ErrorHandler {

        /**
         * A fresh authenticator per call, with every AuthBase member delegated to Login.env.
         */
        fun createPredefAuth(): PredefAuthenticator = object : PredefAuthenticator, AuthBase by Login.env {}

        fun PhoneNumberFragment.onQQLoginClicked() {
            val predef = createPredefAuth()
            // Nothing starts once the fragment is detached; only a Left result, meaning failure,
            // reaches onError, while success is left to the login flow.
            activity?.let { with(predef) { it.loginQQ { result -> if (result is Left) onError(result.value) } } }
        }

        fun PhoneNumberFragment.onWechatLoginClicked() {
            val predef = createPredefAuth()
            activity?.let { with(predef) { it.loginWechat { result -> if (result is Left) onError(result.value) } } }
        }

        fun PhoneNumberFragment.onWeiboLoginClicked() {
            val predef = createPredefAuth()
            activity?.let { with(predef) { it.loginWeibo { result -> if (result is Left) onError(result.value) } } }
        }

        fun PhoneNumberFragment.onEmailLoginClicked() {
            val predef = createPredefAuth()
            // The value returned by startFresh is invoked only when an activity exists, since the
            // safe call skips invoke on null.
            activity?.let {
                with(predef) { EmailLoginStep.startFresh(Unit, it) { } }
            }?.invoke()
        }

        /**
         * The regular sign-in screens, as the prelude of the sign-in environment gives them
         * ([LoginIntentStep], [loginIntent]); by default the sign-in page with the default [Login].
         */
        fun createLoginIntent(context: Context, gestureAuthEnabled: Boolean): Intent {
            return loginIntentOf(context, gestureAuthEnabled)
        }

        /**
         * The link text is not used here; the default simply starts the given intent from this
         * fragment.
         */
        fun Fragment.onEulaClicked(link: String, intent: Intent) {
            startActivity(intent)
        }

        /**
         * Shows one short toast for a failed login, silently skipped once the fragment has no
         * activity.
         */
        fun PhoneNumberFragment.onError(throwable: Throwable) {
            val activity = activity ?: return
            // Looks through a ProcessorException to the error it wraps.
            fun Throwable.unwrapProcessor(): Throwable = (this as? ProcessorException)?.cause ?: this

            // Server errors win when they carry a non-blank message; otherwise known error types
            // map to fixed strings.
            val error = throwable.unwrapProcessor()
            val message = when {
                error is RussellException && !error.msg.isNullOrBlank() -> error.msg
                error is GeeTestCancelledException -> activity.getString(R.string.rs_geetest_cancelled)
                error.unwrapProcessor() is LoginCancelledException -> activity.getString(R.string.rs_login_cancelled)
                error.unwrapProcessor() is WechatException
                        || error.unwrapProcessor() is WeiboException
                        || error.unwrapProcessor() is WeiboException -> activity.getString(R.string.rs_sns_error)
                else -> activity.getString(R.string.rs_login_default_error_message)
            }
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }

        /**
         * The handler used until the companion's handler is changed.
         */
        companion object DEFAULT : ErrorHandler
    }

    /**
     * Policy notice shown before any login option proceeds; its intents and chosen option come
     * from the companion's extension properties.
     */
    class EULADialog : AppCompatDialogFragment(), RussellTrackable {
        private val trackable = RussellTrackable.createImpl()

        /**
         * Runs at construction, before the dialog is created, so the title bar is dropped while
         * the current theme is kept.
         */
        init {
            setStyle(
                STYLE_NO_TITLE,
                theme
            )
        }

        override fun onStart() {
            super.onStart()
            dialog?.window?.setBackgroundDrawableResource(R.drawable.rs_dialog_background)
        }

        /**
         * Only a cancel (back or outside tap) is tracked here; the confirm button dismisses
         * instead, which does not call onCancel.
         */
        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            getTracker().action("policy_notice_cancel")
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val dialogView = inflater.inflate(
                R.layout.fragment_rs_eula_dialog,
                container,
                false
            ) as LinearLayout
            val dialogMsg =
                dialogView.findViewById<TextView>(R.id.rs_dialog_msg)
            // Needed for clickable spans in the message to receive taps.
            dialogMsg.movementMethod =
                LinkMovementMethod.getInstance()
            dialogMsg.setSpannableFactory(PolicyLinkSpanFactory(
                this
            ))
            // Buttons appear only when the dialog was shown with a tag; showEulaDialog passes the
            // class name, so shown that way it always has one.
            if (tag != null) {
                listOf(getString(R.string.rs_login_eula_dialog_confirm_button)).forEachIndexed { index, action ->
                    val buttonView = inflater.inflate(
                        if (index == 0) {
                            // The list holds a single label, so only this layout is used in
                            // practice.
                            R.layout.russell_dialog_button_primary_no_bold
                        } else {
                            R.layout.russell_dialog_button_primary
                        },
                        dialogView,
                        false
                    )
                    dialogView.addView(buttonView)
                    val btn = buttonView.findViewById<Button>(
                        R.id.rs_real_name_dialog_button
                    )
                    btn.text = action
                    // Each button gets its own listener holding this dialog, which later reads the
                    // dialog's stored option.
                    btn.setOnClickListener(FragmentClickListener(this))
                }
            }

            return dialogView
        }

        override fun getTracker(): EnvTracker = trackable.getTracker()

        override fun setInheritedTracker(tracker: EnvTracker?) {
            trackable.setInheritedTracker(tracker)
        }
    }

    /**
     * Hands the message text to the TextView as a plain SpannableString copy; the dialog reference
     * is kept but not read.
     */
    private class PolicyLinkSpanFactory(val dialog: EULADialog) : Spannable.Factory() {
        override fun newSpannable(source: CharSequence?): Spannable = SpannableString(source)
    }

    private class FragmentClickListener(
        private val dialog: EULADialog
    ) : View.OnClickListener {
        /**
         * The dialog is dismissed first; the option runs only when the dialog sits under a
         * PhoneNumberFragment, which holds because showEulaDialog shows it through that fragment's
         * child manager.
         */
        override fun onClick(v: View) {
            dialog.dismiss()
            val fragment = dialog.parentFragment as? PhoneNumberFragment ?: return
            // The empty callback means the huawei option only reports its choice from here.
            dialog.next?.invoke(fragment) { }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order must match CREATOR exactly, since Parcel data has no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(eulaIntent, flags)
        dest.writeParcelable(privacyIntent, flags)
        dest.writeInt(if (showBack) 1 else 0)
        // A nullable flag takes one or two ints: null writes 0, false writes 1 then 0, and true
        // writes 1 then 1.
        if (wechat != null) {
            dest.writeInt(1)
            dest.writeInt(if (wechat) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        if (qq != null) {
            dest.writeInt(1)
            dest.writeInt(if (qq) 1 else 0)
        } else {
            dest.writeInt(0)
        }

        dest.writeInt(if (weibo) 1 else 0)

        dest.writeInt(if (email) 1 else 0)

        dest.writeInt(if (huawei) 1 else 0)

        dest.writeInt(if (oneTapEnabled) 1 else 0)

        dest.writeInt(if (closeOnSuccess) 1 else 0)
    }

    /**
     * Invoked as a function to build the sign-in page for a PhoneNumberFragment.
     */
    companion object : (PhoneNumberFragment, LayoutInflater, ViewGroup?, Bundle?) -> PhoneNumberFragment.ViewModel {

        /**
         * Read by every NextType when it starts a login; volatile so a change is seen across
         * threads, while only this companion can assign it.
         */
        @Volatile
        var handler: ErrorHandler = ErrorHandler.DEFAULT
            private set

        // Setting a new value disposes the one held before.
        private var globalSingleton: Disposable? by Delegates.observable<Disposable?>(null) { _, old, _ ->
            old?.dispose()
        }

        private val viewModelsByFragment =
            WeakHashMap<Fragment, LoginLifecycleObserver>()

        /**
         * These three dialog values are stored through the parcelableArgument delegate, so they
         * are written before show() and read back inside the dialog and its listener.
         */
        var EULADialog.eulaIntent: Intent? by parcelableArgument()

        var EULADialog.privacyIntent: Intent? by parcelableArgument()

        var EULADialog.next: NextType? by parcelableArgument()

        @JvmField
        val CREATOR: Parcelable.Creator<Login> = object : Parcelable.Creator<Login> {
            override fun createFromParcel(parcel: Parcel): Login {
                // The ClassLoader overload of readParcelable is deprecated on newer Android APIs
                // but still works on older ones.
                @Suppress("DEPRECATION")
                return Login(
                    parcel.readParcelable(Login::class.java.classLoader),
                    parcel.readParcelable(Login::class.java.classLoader),
                    parcel.readInt() != 0,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Login?> {
                return arrayOfNulls(size)
            }
        }

        override fun invoke(
            fragment: PhoneNumberFragment,
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): PhoneNumberFragment.ViewModel {
            // A fragment without settings gets the defaults, such as weibo on and showBack off.
            val login = fragment.login ?: Login()
            // The dialog is shown in the fragment's child manager, which is what lets
            // FragmentClickListener find the fragment as its parent.
            val showEulaDialog = { next: NextType, args: Login ->
                val dialog = EULADialog()
                dialog.eulaIntent = args.eulaIntent
                dialog.privacyIntent = args.privacyIntent
                dialog.next = next
                dialog.show(fragment.childFragmentManager, EULADialog::class.java.name)
            }
            val disposables = CompositeDisposable()
            // Nothing in this page emits here, because there is no number field; the stream exists
            // only to satisfy the ViewModel.
            val textChanges = PublishSubject.create<CharSequence>()
            // Holds the most recently tapped option and is read back by selectedNext.
            var selected: NextType? = null
            val backPresses = PublishSubject.create<Unit>()
            val content = inflateLoginView(
                inflater,
                null,
                login.showBack,
                { unit: Unit -> backPresses.onNext(unit) }.partial(Unit)
            ) { next: NextType ->
                selected = next
                // Only the page whose option was tapped last keeps a live set: tapping on page A
                // then page B stores B's set and disposes A's; the identity check stops a second
                // tap on B from disposing B's own set.
                if (globalSingleton !== disposables) globalSingleton = disposables
                showEulaDialog(next, login)
            }
            // Disposing the model disposes the page's set, which may already have been disposed
            // through globalSingleton.
            return object : PhoneNumberFragment.ViewModel {
                override val root: View = content
                override val confirmedPhoneNumber: Observable<CharSequence> = textChanges
                override val backPressed: Observable<Unit> = backPresses
                val selectedNext: NextType?
                    get() = selected

                // This page shows only the sign-in options: there is no number field to fill.
                override fun setPhoneNumber(n: CharSequence) {}

                override fun dispose() {
                    disposables.dispose()
                }

                override fun isDisposed(): Boolean = disposables.isDisposed
            }
        }

        /**
         * Observer that binds to a stream of Unit signals.
         */
        interface LoginLifecycleObserver : LifecycleObserver {
            fun bindSubject(subject: Observable<Unit>)
        }
    }
}

/**
 * The default sign-in page: a back button (shown when [backButtonEnabled], calling [onBack]) and
 * one button per login option, which hands its [Login.NextType] to [onNext].
 */
internal fun inflateLoginView(
    inflater: LayoutInflater,
    root: ViewGroup?,
    backButtonEnabled: Boolean,
    onBack: () -> Unit,
    onNext: (Login.NextType) -> Unit
): View {
    // Inflated without attaching, so the caller decides where the view is placed.
    val view = inflater.inflate(R.layout.rs_login_view, root, false)
    val back = view.findViewById<Button>(R.id.rs_login_back)
    // GONE rather than INVISIBLE, so a hidden back button takes no space in the layout.
    back.visibility = if (backButtonEnabled) View.VISIBLE else View.GONE
    back.setOnClickListener { onBack() }
    val options = view.findViewById<LinearLayout>(R.id.rs_login_options)
    // One button for every option in declaration order: wechat, qq, weibo, email, huawei; the when
    // has no else branch, so a new option also needs a label here to compile.
    Login.NextType.values().forEach { next ->
        val button = Button(inflater.context)
        button.text = inflater.context.getString(
            when (next) {
                Login.NextType.wechat -> R.string.rs_login_option_wechat
                Login.NextType.qq -> R.string.rs_login_option_qq
                Login.NextType.weibo -> R.string.rs_login_option_weibo
                Login.NextType.email -> R.string.rs_login_option_email
                Login.NextType.huawei -> R.string.rs_login_option_huawei
            }
        )
        // Each listener captures its own option and only hands it to onNext; dialogs and logins
        // are the caller's job.
        button.setOnClickListener { onNext(next) }
        options.addView(button)
    }
    return view
}
