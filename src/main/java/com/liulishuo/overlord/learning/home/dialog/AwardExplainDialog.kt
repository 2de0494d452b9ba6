/*
 * Shows a full-screen, bottom-sliding popup that explains awards, with its text taken from the
 * shared CourseViewModel's awardExplainData. onCreateDialog inflates the layout and hands it to
 * bindContent. bindContent wires the close button, observes that data on the hosting activity's
 * lifecycle, and starts a fetch when nothing is cached. loadAwardExplain writes the fetched model
 * back into the view model, so rendering always goes through the observer. courseViewModel must be
 * assigned before the dialog view is created, and onDestroy unregisters the observer.
 */
package com.liulishuo.overlord.learning.home.dialog

import android.app.Dialog
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.liulishuo.lingodarwin.center.base.RxManager
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.dialog.PopupDialog
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.lingodarwin.ui.widget.LoadingView
import com.liulishuo.overlord.learning.LearningResource.IdRes2
import com.liulishuo.overlord.learning.LearningResource.LayoutRes2
import com.liulishuo.overlord.learning.LearningResource.StringRes2
import com.liulishuo.overlord.learning.LearningResource.StyleRes
import com.liulishuo.overlord.learning.home.mode.course.CourseViewModel
import com.liulishuo.overlord.learning.home.model.LearningAwardExplainModel
import com.liulishuo.overlord.learning.home.network.CourseService
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class AwardExplainDialog : PopupDialog() {

    /**
     * Assigned by the caller before the dialog is shown. When it is null, no observer is
     * registered and a fetched model is not stored anywhere, so the content view stays hidden.
     */
    var courseViewModel: CourseViewModel? = null

    /**
     * Holds the exact observer instance so onDestroy can remove it. Because it is bound to the
     * activity's lifecycle, it would otherwise outlive this dialog.
     */
    private var awardObserver: Observer<LearningAwardExplainModel>? = null

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = Dialog(activity, StyleRes.Engzo_Dialog_Full_Slide_Bottom)
        val root = View.inflate(activity, LayoutRes2.learning_dialog_award_explain, null)
        bindContent(root)
        dialog.setContentView(root)
        // Only the close button or other dismiss paths end the popup; touches outside it are
        // ignored.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    private fun bindContent(v: View) {
        v.findViewById<ImageView>(IdRes2.imgClose).setOnClickListener {
            dismiss()
            BehaviorTracker.trackClick(it)
        }

        // The hosting activity is either the context itself or the base of a wrapping context
        val lifecycleOwner = (if (context is FragmentActivity) context else (context as? ContextWrapper)?.baseContext as? FragmentActivity) as? LifecycleOwner ?: return
        // The observer is registered against the hosting activity and removed when this dialog is
        // destroyed, so content is refreshed whenever awardExplainData changes.
        courseViewModel?.apply {
            // If awardExplainData is null, nothing is observed. When a model is already cached,
            // LiveData delivers it as soon as the owner is active, so the content renders without
            // a fetch.
            awardExplainData?.observe(lifecycleOwner, Observer<LearningAwardExplainModel> { model ->
                if (model != null) {
                    v.findViewById<View>(IdRes2.slvContent).makeVisible()
                    v.findViewById<TextView>(IdRes2.tvTitle).text = model.title
                    v.findViewById<TextView>(IdRes2.tvSubTitle1).text = model.subtitle1
                    v.findViewById<TextView>(IdRes2.tvSubTitle2).text = model.subtitle2
                    v.findViewById<TextView>(IdRes2.tvContent1).text = model.content1
                    v.findViewById<TextView>(IdRes2.tvContent2).text = model.content2
                    // The note is a fixed string resource and does not come from the model.
                    v.findViewById<TextView>(IdRes2.tvNote).setText(StringRes2.learning_copyright_lls)
                } else {
                    loadAwardExplain(v)
                }
            }.also { awardObserver = it })
        }

        // Starts the first fetch only when there is no cached model. A cached model is rendered by
        // the observer instead.
        if (courseViewModel?.awardExplainData?.value == null) {
            loadAwardExplain(v)
        }
    }

    private fun loadAwardExplain(v: View) {
        // Shows the spinner and hides the content block. The block is shown again only by the
        // observer's makeVisible.
        v.findViewById<LoadingView>(IdRes2.lv).showLoading()
        v.findViewById<View>(IdRes2.slvContent).makeGone()

        // The request runs on the io scheduler and delivers on the main thread, which is why both
        // callbacks can touch views directly.
        val disposable = DWApi.getService(CourseService::class.java)
                .awardExplain
                .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.main())
                .subscribe({
                    v.findViewById<LoadingView>(IdRes2.lv).showContent()
                    // The model is stored rather than bound here. The observer then renders it,
                    // and any other holder of the same view model sees it too.
                    courseViewModel?.awardExplainData?.value = it
                }, {
                    v.findViewById<LoadingView>(IdRes2.lv).showError()
                    // Retry repeats the whole load, including the spinner and hiding the content.
                    v.findViewById<LoadingView>(IdRes2.lv).setRetryCallback {
                        loadAwardExplain(v)
                    }
                })

        (if (context is RxManager) context else (context as? ContextWrapper)?.baseContext).run {
            (this as? RxManager)?.addDisposable(disposable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the observer is needed because the activity lifecycle would keep it, and the
        // views it captured, alive after the dialog is gone.
        awardObserver?.let { courseViewModel?.awardExplainData?.removeObserver(it) }
        awardObserver = null
    }

    /**
     * This popup never vetoes its own display.
     */
    override fun canShow(): Boolean {
        return true
    }

    /**
     * Places this popup in PopupDialog's "main" queue. How queue keys and priorities are compared
     * is decided by PopupDialog.
     */
    override fun getQueueKey(): String {
        return "main"
    }

    override fun getPriority(): Int {
        return 19
    }
}
