package com.liulishuo.lingodarwin.session.activity

import android.graphics.drawable.Drawable
import android.view.View
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.api.SessionCodes
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.session.api.SessionItem
import com.liulishuo.lingodarwin.session.api.SessionState
import com.liulishuo.lingodarwin.session.contract.SessionContract
import com.liulishuo.plugin.PluginManager
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import rx.functions.Func1

class MultipleSessionFragment : BaseFragment(), SessionContract.SessionView {
    private object ModelFactory : () -> SessionDetailAdapter {
        override fun invoke() = SessionDetailAdapter()
    }

    /**
     * Milestone tests take precedence over the homework check, so a session that is both is
     * classified as a milestone test.
     */
    private class TypeClassifier(private val typeMilestoneTest: Int, private val typeHomework: Int, private val typeNormal: Int) : (SessionItem) -> Int {
        override fun invoke(session: SessionItem): Int = when {
            session.isMilestoneTest -> typeMilestoneTest
            // explanation type 15 marks a homework session
            session.explanationType == 15 -> typeHomework
            else -> typeNormal
        }
    }

    /**
     * Any error is mapped to Done.
     */
    private object ErrorFallbackFunc : Func1<Throwable, SessionState.Done> {
        override fun call(error: Throwable): SessionState.Done = SessionState.Done
    }

    /**
     * The current icon shows the state: when it equals recordCloseDrawable the mode is on, so a
     * click turns it off, and vice versa.
     */
    private inner class DummyClickListener(private val recordCloseDrawable: Drawable, private val recordIconUpdater: RecordIconUpdater, private val screenToggleListener: SessionContract.ScreenToggleListener?) : View.OnClickListener {
        private inner class ToggleSubscriber(private val dummyAction: ToggleDummyAction) : BaseSubscriber<Boolean?>() {
            override fun onNext(t: Boolean?) {
                super.onNext(t)
                // When hasCompleted emits true the toggle waits until the session ends; false or
                // null toggles immediately.
                if (t == true) {
                    runOnSessionEnd(ToggleRunnable())
                } else {
                    dummyAction.toggle()
                }
            }

            /**
             * An error from the completion check still toggles, so the click is never lost.
             */
            override fun onError(error: Throwable?) {
                super.onError(error)
                dummyAction.toggle()
            }

            private inner class ToggleRunnable : Runnable {
                override fun run() {
                    dummyAction.toggle()
                }

            }
        }

        private inner class ToggleDummyAction : () -> Unit {
            override fun invoke() {
                toggle()
            }

            fun toggle() {
                val navigationBar = requireView().findViewById<NavigationBar>(SessionResources.ResourceIds.navigationBar)
                // Compares drawable references, so the check depends on the same Drawable instance
                // that RecordIconUpdater set.
                if (navigationBar.endMainIcon == recordCloseDrawable) {
                    recordIconUpdater(false)
                    screenToggleListener?.setAutoPlay(false)
                    ToastUtil.show(DWApplicationContext.getApp(), SessionResources.StringRes2.multiple_session_dummy_close)
                } else {
                    recordIconUpdater(true)
                    screenToggleListener?.setAutoPlay(true)
                    ToastUtil.show(DWApplicationContext.getApp(), SessionResources.StringRes2.multiple_session_dummy_open)
                }
            }

        }

        override fun onClick(view: View) {
            val umsAction = getUmsAction()
            if (umsAction != null) {
                val navigationBar = requireView().findViewById<NavigationBar>(SessionResources.ResourceIds.navigationBar)
                // Records the state before the click; "current_dummy" is true when the icon is not
                // recordCloseDrawable.
                umsAction.doUmsAction("click_dummy", "current_dummy" to (navigationBar.endMainIcon != recordCloseDrawable).toString())
            }

            val dummyAction = ToggleDummyAction()
            val subscription = PluginManager.safeGet(SessionController::class.java)
                .hasCompleted(getPerformanceId())
                .observeOn(Schedulers2.mainThread())
                .subscribe(ToggleSubscriber(dummyAction))
            // Tying the subscription to the fragment lets it be released with the fragment instead
            // of reaching requireView after the view is gone.
            subscription.addTo(this@MultipleSessionFragment)
            BehaviorTracker.instance.click(view)
        }

    }

    private inner class RecordIconUpdater(private val currentSession: SessionItem, private val recordCloseDrawable: Drawable, private val recordOpenDrawable: Drawable) : (Boolean) -> Unit {
        override fun invoke(open: Boolean) {
            // explanation type 15 marks a homework session
            if (SessionCodes.isSuccessCode(getSessionFrom()).not() || currentSession.explanationType == 15 || currentSession.isMilestoneTest) {
                requireView().findViewById<NavigationBar>(SessionResources.ResourceIds.navigationBar).setEndMainIcon(null)
                return
            }

            // open shows the close icon, so the icon always offers the opposite action.
            if (open) {
                requireView().findViewById<NavigationBar>(SessionResources.ResourceIds.navigationBar).setEndMainIcon(recordCloseDrawable)
            } else {
                requireView().findViewById<NavigationBar>(SessionResources.ResourceIds.navigationBar).setEndMainIcon(recordOpenDrawable)
            }
        }

    }

    private class DefaultCallback : SessionContract.SessionTag

    private class EmptyCallback : SessionContract.SessionTag
}
