/*
 * Offers a trial package in a SpringDialog that shows the trial's cover image, title and
 * description. Tapping the submit button calls the trial's addTrialApi URL through NCCSessionApi.
 * The button shows loading while the request runs. On success the caller's callback runs, a toast
 * appears and the dialog closes. On error the button returns to its error state so the user can
 * tap again. Each request's subscription is handed to the caller's RxManager.
 */
package com.liulishuo.lingodarwin.session.callback

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.api.NCCSessionApi
import com.liulishuo.lingodarwin.ui.dialog.SpringDialog
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.widget.LoadingButton
import com.liulishuo.profile.api.NCCPackage
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class AssignmentVipDialog(
    context: Context,
    private val trial: NCCPackage.Trial,
    private val compositeContext: RxManager,
    private val ums: UmsActionHost?,
    private val successCallback: () -> Unit
) : SpringDialog(context) {

    /**
     * Inflated with the parent only for layout params (attachToRoot false), leaving the container
     * to add it.
     */
    override fun createContentView(parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(
            SessionResources.LayoutRes2.dialog_assignment_vip,
            parent,
            false
        )

    override fun onContainerReady(view: View) {
        // The content width is 85% of the screen, truncated; on a 1080 px wide screen it is 918
        // px.
        view.layoutParams.width = (DensityUtil.getScreenWidth() * 0.85).toInt()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val submitButton =
            findViewById<LoadingButton>(SessionResources.ResourceIds.submitButton)

        submitButton.showErrorRes(
            SessionResources.StringRes2.session_assignment_get_trial_now
        )

        bindViews()
    }

    private fun bindViews() {
        findViewById<ImageView>(SessionResources.ResourceIds.coverView)
            .loadImgFromNetWork(trial.background)

        findViewById<TextView>(SessionResources.ResourceIds.titleView).apply {
            text = trial.title
        }

        findViewById<TextView>(SessionResources.ResourceIds.descriptionView).apply {
            text = trial.desc
        }

        findViewById<LoadingButton>(SessionResources.ResourceIds.submitButton).apply {
            showErrorRes(SessionResources.StringRes2.session_assignment_get_trial_now)
            setOnClickListener(TrialClickListener(this, this@AssignmentVipDialog))
        }
    }

    override fun isDismissible(): Boolean = true

    private class TrialClickListener(
        private val button: LoadingButton,
        private val dialog: AssignmentVipDialog
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            // A null addTrialApi is passed as an empty string. Each tap starts a new request.
            val subscription = DWApi.getInstance()
                .createService(NCCSessionApi::class.java)
                .updatePackageUrl(dialog.trial.addTrialApi ?: "")
                .observeOn(Schedulers2.getMainScheduler())
                .doOnSubscribe {
                    // The loading state is shown when the request is subscribed, before any
                    // network result.
                    button.showLoading()
                }
                .doOnNext {
                    // The callback runs before the toast and the dismiss, so the caller is told of
                    // success even though the dialog is then closed.
                    dialog.successCallback()
                    ToastUtil.showResText(
                        button.context,
                        SessionResources.StringRes2.session_assignment_get_success
                    )

                    dialog.dismiss()
                }
                .doOnError {
                    button.showError()
                }
                .subscribe(TrialSubscriber())

            // Registering with the caller's RxManager lets the owner cancel the request when it
            // tears down.
            dialog.compositeContext.addSubscription(subscription)
            BehaviorTracker.reportClick(view)
        }
    }
}
