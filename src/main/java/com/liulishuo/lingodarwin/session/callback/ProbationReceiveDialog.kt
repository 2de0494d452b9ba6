/*
 * Offers a trial package and lets the user claim it over the network. onCreate sizes the window
 * and fills the image, title, description and optional note from the trial. The submit button
 * requests the trial's addTrialApi URL, shows loading while subscribed, and on success passes the
 * returned NCCPackage to the optional listener, toasts and dismisses. The subscription is handed
 * to the host activity. When addTrialApi is null, no request is made and the button goes to its
 * error state.
 */
package com.liulishuo.lingodarwin.session.callback

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.HtmlLinkHelper
import com.liulishuo.lingodarwin.session.SessionLogger
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.api.NCCSessionApi
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.lingodarwin.ui.widget.LoadingButton
import com.liulishuo.profile.api.NCCPackage

class ProbationReceiveDialog(private val activity: BaseActivity, private val trial: NCCPackage.Trial, private val listener: SessionPackageListener?) : BaseDialog(activity, SessionResources.StyleRes.Engzo_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SessionResources.LayoutRes2.dialog_receive_probation)
        applyWindowSize()
        findViewById<ImageView>(SessionResources.ResourceIds.probation_image).loadImgFromNetWork(trial.background)
        findViewById<TextView>(SessionResources.ResourceIds.probation_title).text = trial.title
        findViewById<TextView>(SessionResources.ResourceIds.probation_desc).text = trial.desc
        // isEmpty treats null and an empty string alike, so a trial without a note hides the tip
        // view entirely.
        if (TextUtils.isEmpty(trial.note)) {
            findViewById<View>(SessionResources.ResourceIds.tip_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(SessionResources.ResourceIds.tip_tv).let {
                HtmlLinkHelper.setHtmlText(activity, it, trial.note, " \u232a", 0.9f, SessionResources.ColorRes2.yellow)
            }
        }
        findViewById<View>(SessionResources.ResourceIds.probation_receive_close).setOnClickListener {
            dismiss()
        }
        val button: LoadingButton = findViewById<LoadingButton>(SessionResources.ResourceIds.submit_btn)
        // showErrorRes receives the receive string; showError is then used both when the request
        // fails and when the URL is missing.
        button.showErrorRes(SessionResources.StringRes2.probation_receive)
        button.setOnClickListener {
            // let runs only for a non-null URL, and the null check below covers the other case, so
            // each tap takes exactly one branch.
            trial.addTrialApi?.let {
                DWApi.getInstance()
                        .createService(NCCSessionApi::class.java)
                        .updatePackageUrl(it)
                        .observeOn(Schedulers2.getMainScheduler())
                        .doOnSubscribe {
                            button.showLoading()
                        }
                        .doOnNext {
                            // The package passed on is the one parsed from this response, not the
                            // trial the dialog was built with.
                            listener?.onPackageReceived(it)
                            ToastUtil.showResText(activity, SessionResources.StringRes2.trial_receive_success)
                            dismiss()
                        }
                        .doOnError {
                            button.showError()
                        }
                        .subscribe(object : BaseSubscriber<NCCPackage>() {})
                        .let { subscription -> activity.addSubscription(subscription) }

            }
            if (null == trial.addTrialApi) {
                button.showError()
                SessionLogger.logDebug("ProbationReceiveDialog", "addTrialApi is null,so showError")
            }
        }
    }

    /**
     * Width is 80% of the screen width, so a 1080 px screen gives 864 px, and height wraps the
     * content. The edited attributes are assigned back to the window because only that assignment
     * applies them.
     */
    private fun applyWindowSize() {
        window?.attributes
            ?.also {
                it.width = (DensityUtil.getScreenWidth() * 0.8).toInt()
                it.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            ?.also {
                window?.attributes = it
            }
    }

    companion object {
        /**
         * Only forwards its arguments to the constructor.
         */
        fun create(activity: BaseActivity, trial: NCCPackage.Trial, listener: SessionPackageListener?): ProbationReceiveDialog {
            return ProbationReceiveDialog(activity, trial, listener)
        }
    }
}
