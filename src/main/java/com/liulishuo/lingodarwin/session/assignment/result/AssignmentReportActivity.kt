/*
 * Shows an assignment report, either from a report object passed in the launching intent or by
 * fetching it from the assignment repository by session key. The two companion launchers fill
 * different extras: startWithReport supplies the report, coin wrapper and transition options,
 * while start supplies the session key and purchase flag. The lazy properties read these extras
 * back on first use. onCreate picks the path, the report goes to a fragment placed in the
 * container view, and a LoadingLayout switches between loading, content and error states. A local
 * broadcast tells the session report screen to finish once the enter transition is over.
 */
package com.liulishuo.lingodarwin.session.assignment.result

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.transition.Transition
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.liulishuo.lingodarwin.center.base.LightStatusBarActivity
import com.liulishuo.lingodarwin.center.ex.addToCompositeDisposable
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.session.activity.SessionReportActivity
import com.liulishuo.lingodarwin.session.assignment.AssignmentModule
import com.liulishuo.lingodarwin.session.assignment.data.AssignmentDataSource
import com.liulishuo.lingodarwin.session.assignment.data.remote.AssignmentReport
import com.liulishuo.lingodarwin.ui.util.TransitionListenerAdapter2
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.ServiceLocator

class AssignmentReportActivity : LightStatusBarActivity() {

    private val repository: AssignmentDataSource by lazy { AssignmentModule.INSTANCE.provideAssignmentRepository() }

    /**
     * The safe cast yields null when the extra is missing or holds another Parcelable type, so the
     * fragment receives a null coin on the start path, which never puts this extra.
     */
    private val coin: CoinWrapper? by lazy {
        intent.getParcelableExtra<Parcelable>("extra_coin_wrapper") as? CoinWrapper
    }

    private val sessionId: String? by lazy { intent.getStringExtra("extra_session_id") }

    private val sessionKey: String? by lazy { intent.getStringExtra("extra_session_key") }

    /**
     * Falls back to 256 when the launcher did not put the extra.
     */
    private val sessionFrom: Int by lazy { intent.getIntExtra("extra_session_from", 256) }

    /**
     * Only start sets this; through startWithReport it stays false, which has no effect because
     * that path shows the local report with no purchase prompt.
     */
    private val hasBought: Boolean by lazy { intent.getBooleanExtra("extra_has_bought", false) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assignment_report)
        // Postponing only above API 21 matches startWithReport, which passes transition options
        // only on those versions.
        if (Build.VERSION.SDK_INT > 21) {
            postponeEnterTransition()
        }
        observeEnterTransition()
        initUmsContext(
            "darwin", "homework_report",
            "darwin_session_key" to sessionKey,
            "darwin_session_id" to sessionId
        )
        val parcelable = intent.getParcelableExtra<Parcelable>("extra_report")
        // A non-null report from the startWithReport path is shown at once; otherwise the report
        // is fetched using the session key.
        showReportOrLoad(parcelable as? AssignmentReport, sessionKey)
        ServiceLocator.getPlugin(HomeApi::class.java).refreshHomeFrom("assignment_report")
    }

    private fun showReportOrLoad(report: AssignmentReport?, sessionKey: String?) {
        if (report != null) {
            showLocalReport(report)
        } else {
            // A null key is still sent to the repository, as an empty string, rather than skipping
            // the request.
            loadReport(sessionKey ?: "")
        }
    }

    private fun loadReport(sessionKey: String) {
        repository.getAssignmentReport(sessionKey)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.main())
            .doOnSubscribe {
                findViewById<LoadingLayout>(R.id.loadingLayout).showLoading()
            }
            .subscribe({
                findViewById<LoadingLayout>(R.id.loadingLayout).showContent()
                showReport(it, !hasBought)
            }, {
                findViewById<LoadingLayout>(R.id.loadingLayout).showError()
                // Retry calls loadReport again with the same key, adding a fresh subscription to
                // the activity's composite disposable each time.
                findViewById<LoadingLayout>(R.id.loadingLayout).setRetryCallback {
                    loadReport(sessionKey)
                }
            })
            .addToCompositeDisposable(this)
    }

    private fun showLocalReport(report: AssignmentReport) {
        findViewById<LoadingLayout>(R.id.loadingLayout).showContent()
        // A report handed in by the launcher is always shown without a purchase prompt.
        showReport(report, false)
    }

    private fun showReport(report: AssignmentReport, needPurchase: Boolean) {
        // replace swaps out any earlier report fragment, so success after a retry does not stack
        // fragments; commitAllowingStateLoss avoids the exception commit throws if the result
        // arrives after state was saved, at the cost that this transaction may not be restored.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                AssignmentReportFragment.newInstance(report, coin, sessionFrom, sessionId, needPurchase)
            )
            .commitAllowingStateLoss()
    }

    /**
     * Tells the session report screen once the shared element enter transition has ended,
     * or right away when there is no such transition.
     */
    private fun observeEnterTransition() {
        // On API 21 and below no broadcast is sent at all.
        if (Build.VERSION.SDK_INT > 21) {
            if (window != null && window.sharedElementEnterTransition != null) {
                window.sharedElementEnterTransition.addListener(object : TransitionListenerAdapter2() {
                    override fun onTransitionEnd(transition: Transition?) {
                        LocalBroadcastManager.getInstance(this@AssignmentReportActivity)
                            .sendBroadcast(Intent(SessionReportActivity.getFinishAction(this@AssignmentReportActivity)))
                    }
                })
                return
            }
            // Reached when the window has no shared element enter transition, so the finish
            // broadcast goes out immediately.
            val context: Context = this
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent(SessionReportActivity.getFinishAction(context)))
        }
    }

    companion object Launcher {

        fun startWithReport(
            context: Context,
            report: AssignmentReport,
            coin: CoinWrapper,
            sessionFrom: Int,
            sessionId: String?,
            options: Bundle?
        ) {
            val intent = Intent(context, AssignmentReportActivity::class.java)
            intent.putExtra("extra_report", report)
            intent.putExtra("extra_session_from", sessionFrom)
            intent.putExtra("extra_coin_wrapper", coin)
            intent.putExtra("extra_session_id", sessionId)
            if (Build.VERSION.SDK_INT > 21) {
                context.startActivity(intent, options)
            } else {
                context.startActivity(intent)
            }
        }

        fun start(
            context: Context,
            sessionKey: String?,
            sessionId: String,
            sessionFrom: Int,
            hasBought: Boolean
        ) {
            // This path carries no report or coin, so onCreate loads the report remotely and coin
            // stays null.
            val intent = Intent(context, AssignmentReportActivity::class.java)
            intent.putExtra("extra_session_key", sessionKey)
            intent.putExtra("extra_session_from", sessionFrom)
            intent.putExtra("extra_session_id", sessionId)
            intent.putExtra("extra_has_bought", hasBought)
            context.startActivity(intent)
        }
    }
}
