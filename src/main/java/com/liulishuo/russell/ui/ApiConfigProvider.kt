/*
 * Hosts the mobile-binding flow as a bottom dialog whose child fragments swap a request screen and
 * a code-verification screen inside russell_bind_mobile_root. The token comes from the fragment
 * arguments. onResume adds the request screen when no known child is attached, and showBindMobile
 * pushes the verification screen onto the child back stack. Progress, errors, results, dismissal
 * and region picking go to the host activity through BindMobileCallback.
 */
package com.liulishuo.russell.ui

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.liulishuo.russell.AuthBase
import com.liulishuo.russell.BindFinal
import com.liulishuo.russell.BindMobileSession
import com.liulishuo.russell.R
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class ApiConfigProvider : DialogFragment(), BindView {
    companion object {
        /**
         * lateinit, so reading it before anything assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var env: AuthBase
    }

    init {
        // Runs in the constructor so the style is set before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.russell_dialog)
    }

    private val logger = taggedLogger("parent")
    private val args = ArgumentsHolder()
    private val stateResolver = StateResolver()

    private val callback: BindMobileCallback?
        get() = activity?.takeUnless { it.isFinishing } as? BindMobileCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Pins the dialog window to the bottom edge at full width; dialog is null when the
        // fragment is not shown as a dialog.
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM or Gravity.FILL_HORIZONTAL
        return inflater.inflate(R.layout.rs_bind_mobile_dialog, container, false).apply {
            findViewById<View>(R.id.rs_bind_mobile_back).setOnClickListener {
                onBackPressed()
                BehaviorTracker.reportClick(it)
            }

        }.let { view ->
            if (ThanosSwitch.isTrackingEnabled(this)) {
                ThanosFragmentDispatcher.wrapFragmentView(
                    this,
                    ThanosConfig.current(),
                    thanos_random_page_id_fragment_sakurajiang,
                    view
                )
            } else view
        }
    }

    override fun onResume() {
        super.onResume()
        // Only an empty container gets the request screen, so resuming never replaces a screen
        // already shown; without a token nothing is added.
        if (stateResolver.resolveState() == SessionState.IdleState) {
            args.token?.let {
                val dialog = (childFragmentManager.findFragmentByTag("request") as? BindMobileDialogFragment)
                    ?: BindMobileDialogFragment()
                dialog.tokenHolder.setToken(it)
                childFragmentManager
                    .beginTransaction()
                    .replace(R.id.russell_bind_mobile_root, dialog, "request")
                    .commit()
            }
        }
    }

    override fun dismissLoading() {
        logger.invoke("start session")
        callback?.onStartSession(this@ApiConfigProvider)
    }

    override fun onError(e: Throwable) {
        logger.invoke("onError ${e.message}")
        callback?.onError(this@ApiConfigProvider, e)
    }

    override fun showBindMobile(session: BindMobileSession) {
        logger.invoke("verifyCode $session")
        callback?.onVerifyCodeSent(this@ApiConfigProvider)
        val verify = (childFragmentManager.findFragmentByTag("verify") as? BindMobileCodeFragment)
            ?: BindMobileCodeFragment()
        // The session is handed over even without a token, but the screen is swapped in only when
        // a token exists.
        verify.bindArgs.setSession(session)
        args.token?.let { token ->
            verify.bindArgs.setToken(token)
            childFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.russell_slide_in_horiz,
                    R.anim.russell_slide_out_horiz_left,
                    R.anim.russell_slide_in_horiz_left,
                    R.anim.russell_slide_out_horiz
                )
                .replace(R.id.russell_bind_mobile_root, verify, "verify")
                .addToBackStack("verify")
                .commitAllowingStateLoss()
        }
    }

    override fun showBindFinal(final: BindFinal.Response) {
        logger.invoke("doneVerifyCode $final")
        callback?.onResult(this@ApiConfigProvider, final)
    }

    override fun showSelector(
        context: Context,
        codes: List<RegionCode>,
        active: RegionCode,
        callback: (RegionCode) -> Unit
    ): () -> Unit = CompositeDisposable().also {
        // The picker's cancel action joins the returned composite; when there is no callback, the
        // composite is invoked at once.
        this.callback
            ?.showRegionPicker(context, codes, active, callback)
            ?.let { cancel -> it.addOrDispose(cancel) }
            ?: it.invoke()
    }

    fun onBackPressed() {
        // Back first unwinds child screens, such as verification back to request; the host is
        // asked to dismiss only when the child back stack is empty.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else callback?.onDismissRequested(this@ApiConfigProvider)
    }

    private inner class StateResolver {
        // The first child fragment of a known kind decides the state
        fun resolveState(): SessionState {
            for (fragment in childFragmentManager.fragments) {
                if (fragment is BindMobileDialogFragment) {
                    return SessionState.RequestingState
                }
                if (fragment is BindMobileCodeFragment) {
                    return SessionState.VerifyingState
                }
            }
            // Idle means neither screen is attached, which is the only case where onResume adds
            // the request screen.
            return SessionState.IdleState
        }
    }

    sealed class SessionState {
        object IdleState : SessionState()
        object RequestingState : SessionState()
        object VerifyingState : SessionState()
    }

    internal inner class ArgumentsHolder {
        /**
         * Read on each access, so it is null when there are no arguments or no token key.
         */
        val token: String?
            get() = arguments?.getString("token")
    }
}
