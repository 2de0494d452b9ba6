/*
 * A course tab fragment that shows either a native course home view or a web view inside one
 * reusable FrameLayout, depending on which callbacks the presenter makes after loadCourse. Each
 * onResume shows the existing web view, or builds the home view in a loading state, and then asks
 * the presenter to load the course. Each onPause hides the web view and disposes the presenter's
 * subscriptions. A scholarship listener on EventBus, registered from onCreate to onDestroy, either
 * reloads the course or opens notice dialogs. Those dialogs are limited by the dialogShowing flag
 * and by ids stored in KeyValueStorage.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.center.task.PrioritizedTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.overlord.corecourse.CCCacheHelper
import com.liulishuo.overlord.corecourse.api.CCCourseModel
import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CCStudyStatusModel
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.EventBus
import com.liulishuo.overlord.corecourse.migrate.MineGoalResponse
import com.liulishuo.overlord.corecourse.migrate.ScholarshipEvent
import com.liulishuo.overlord.corecourse.migrate.UserProfile2
import com.liulishuo.overlord.home.api.HomeApi
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class HomeCCTabFragment : BaseFragment(), CCEntrancePresenterContract.View2 {

    /**
     * Fetched once from ServiceLocator when the fragment is constructed; every create, attach,
     * show, hide and remove of the web view goes through it.
     */
    private val webHelper: WebNavigator = ServiceLocator.get(WebNavigator::class.java)

    /**
     * Lazy, so the presenter is built on first use (resume, the scholarship listener or a new home
     * view); it holds this fragment as its view.
     */
    private val presenter by lazy { HomeCCTabPresenter(this) }

    /**
     * Kept across onCreateView calls; ensureHomeView drops the web view and ensureWebView drops
     * the home view, so it holds at most one of them.
     */
    private var container: FrameLayout? = null

    /**
     * Its tag holds the last url attached by showWebView, which lets repeat calls with the same
     * url skip reattaching.
     */
    private var webView: View? = null

    private var homeView: CCEntranceViewHolder? = null

    /**
     * Set before a scholarship dialog is requested and cleared by that dialog's dismiss listener;
     * while true, showScholarshipDialog returns at once.
     */
    private var dialogShowing = false

    /**
     * Filled in onAttach when the host implements UmsActionHost, or through setUiMessageSink;
     * returned by getComponent and passed to every scholarship dialog.
     */
    private var uiMessageSink: UmsActionHost? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so events still arrive while the fragment is
        // paused.
        EventBus.instance.addListener("ScholarshipEvent", scholarshipListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The container survives view recreation, but it may still sit in the old parent; Android
        // refuses to add a view that already has a parent, so it is detached first.
        if (this.container == null) {
            this.container = FrameLayout(inflater.context)
        } else {
            (this.container?.parent as? ViewGroup)?.removeView(this.container)
        }

        val view: View? = this.container
        // With the switch on, the value returned by notifyViewCreated becomes the fragment's view;
        // otherwise the bare container is returned.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this, ThanosConfig.current(),
                thanos_random_page_id_fragment_sakurajiang, view
            )
        } else view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UmsActionHost) {
            setUiMessageSink(context)
        }
    }

    fun setUiMessageSink(sink: UmsActionHost) {
        uiMessageSink = sink
    }

    override fun getComponent(): UmsActionHost? = uiMessageSink

    override fun onResume() {
        super.onResume()
        resume()
    }

    /**
     * A web view, if present, takes priority and no home view is built; in both cases loadCourse
     * runs, and its callbacks decide which view remains.
     */
    private fun resume() {
        webView?.let {
            webHelper.showView(it)
        }

        if (webView == null) {
            ensureHomeView()
            homeView?.showLoading()
        }

        presenter.loadCourse()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    private fun pause() {
        webView?.let {
            webHelper.hideView(it)
        }
        // The cast reaches the base presenter's cleanup; loads still pending are cancelled here,
        // which is why resume always reloads.
        val absPresenter = presenter as BasePresenter<CCEntrancePresenterContract.View2>
        absPresenter.unsubscribeRxSubscriptions()
        absPresenter.disposeAll()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.let {
            webHelper.removeView(it)
        }
        presenter.detach()
        EventBus.instance.removeListener("ScholarshipEvent", scholarshipListener)
    }

    override fun openWebView(url: String) {
        ensureWebView()
        showWebView(url)
    }

    private fun showWebView(url: String) {
        try {
            // A null tag becomes "", so the first url always differs. For example, the tag goes
            // from "" to "a" after attaching "a", and a second call with "a" only logs.
            val tag = (webView?.tag ?: "")
            if (tag == url) {
                CoreCourseLogger.logInfo(this, "the %s is showing", url)
            } else {
                CoreCourseLogger.logInfo(this, "show web view: %s", url)
                webHelper.attachView(webView, url)
                webView?.tag = url
            }
        } catch (e: Exception) {
            // Errors from attachView are logged and swallowed; the tag is then left unchanged, so
            // the same url is attached again on the next call.
            CoreCourseLogger.logException("HomeCCTabView", e, "show web view: %s", url)
        }
    }

    override fun openWebViewForUrl(url: String) {
        ensureWebView()
        showWebView(url)
    }

    override fun openExpiredWebView(expiredUrl: String) {
        ensureWebView()
        showWebView(expiredUrl)
    }

    override fun refreshHome() {
        // Has no effect when no home view exists, for example while the web view is shown.
        homeView?.showError()
    }

    override fun showCourse(courseModel: CCCourseModel, statusModel: CCStudyStatusModel) {
        // This replaces any web view with the home view; bindAll is skipped when the fragment has
        // no context.
        ensureHomeView()
        homeView?.showContent()
        context?.let {
            homeView?.bindAll(it, courseModel, statusModel)
        }
    }

    override fun showToast(msg: String) {
        ToastUtil.show(context, msg)
    }

    override fun showMineGoal(model: MineGoalResponse, courseModel: CCCourseModel) {
        CCCacheHelper().startVideoStudyGuide(context, model, courseModel)
    }

    override fun showStudyGoal(isThisWeek: Boolean, status: Int) {
        CCCacheHelper().setReminder(context, isThisWeek, status)
    }

    override fun showSocial(model: CCSocialModel) {
        ensureHomeView()
        context?.let {
            homeView?.bindSocial(it, model)
        }
    }

    override fun showUpcoming(upcomingModel: SessionUpcomingModel) {
        ensureHomeView()
        context?.let {
            homeView?.bindLiveSession(it, upcomingModel)
        }
    }

    override fun showBanner(model: CCBannerModel?) {
        // Unlike showCourse, banner, elite and ads do not create the home view; if it is absent
        // the data is dropped.
        context?.let {
            homeView?.bindBanner(it, model)
        }
    }

    override fun showElite(model: CCEliteModel?) {
        context?.let {
            homeView?.bindElite(it, model)
        }
    }

    override fun showAds(model: List<CCOperationAdsModel>?) {
        context?.let {
            homeView?.bindOperations(it, model)
        }
    }

    override fun showCourseInfo(model: CCCourseModel) {
        context?.let {
            homeView?.openCourseDetail(it, model)
        }
    }

    override fun showDarwin(model: CCCourseModel.Darwin) {
        handleDarwin()
    }


    private fun ensureHomeView() {
        if (homeView != null) {
            return
        }
        // The web view is released before the home view is added, which keeps the container to one
        // child view.
        removeWebView()
        prepareViews()
        container?.let {
            val view = CCEntranceViewHolder(it, presenter)
            homeView = view
            it.addView(view.view)
            // retry is called on the new holder as soon as its view is attached.
            view.retry()
        }
    }

    private fun ensureWebView() {
        if (webView != null) {
            return
        }
        prepareViews()

        removeHomeView()
        // The view is created with the current context and added to fill the container.
        webView = webHelper.createView(context)
        webView?.let {
            container?.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    private fun removeWebView() {
        webView?.let {
            container?.removeView(it)
            // The view is detached from the container and released through the helper, then nulled
            // so that the next resume takes the home-view path.
            webHelper.removeView(it)
            webView = null
        }
    }

    private fun removeHomeView() {
        homeView?.let {
            container?.removeView(it.view)
            homeView = null
        }
    }

    private val scholarshipListener = object : PrioritizedTask(0) {
        // Returns true for every ScholarshipEvent, including user-id mismatches, and false for any
        // other task.
        override fun callback(task: Task) = if (task is ScholarshipEvent) {
            CoreCourseLogger.logInfo(
                "HomeCCTabView", "[scholarshipListener]: ${task.id} ${task.type}"
            )
            // The logged-in id is compared with the event's userId converted to Long; on a
            // mismatch the event is only logged.
            if (UserProfile2.getLogin() != task.userId.toLong()) {
                CoreCourseLogger.logMessage(
                    "HomeCCTabView",
                    "[scholarshipListener]: user id error ${UserProfile2.getLogin()} ${task.targetId}"
                )
                true
            } else {
                // Only types 2 and 4 open a dialog from here; every other type reloads the course
                // instead.
                if (task.type == 2 || task.type == 4) {
                    showScholarshipDialog(task.targetId, task.type)
                } else {
                    presenter.loadCourse()
                }
                true
            }
        } else false
    }

    private fun prepareViews() {
    }

    override fun showScholarshipDialog(id: Long, type: Int) {
        if (dialogShowing) return
        // Once state is saved, showing a DialogFragment throws, so the request is dropped rather
        // than queued.
        if (isStateSaved) return
        if (type == 2) {
            // Types 2 and 4 each remember the last id shown, defaulting to -1. If 7 is stored,
            // another event with id 7 returns here, while id 8 shows a dialog and is stored.
            if (id == KeyValueStorage.instance.getLong("has_show_scholarship_money_dialog", -1)) {
                return
            }
            dialogShowing = true
            // The id is stored before the dialog is created, so it counts as shown even when
            // createScholarshipNoticeDialog returns null.
            KeyValueStorage.instance.putLong("has_show_scholarship_money_dialog", id)
            CCCacheHelper().createScholarshipNoticeDialog(
                    context,
                    2,
                    id,
                    DialogInterface.OnDismissListener { dialogShowing = false },
                    uiMessageSink
            )?.let { dialog ->
                dialog.show(fragmentManager!!, "cc_scholarship_money")
            }
        } else if (type == 1) {
            // Type 1 is not filtered by any stored id and shows every time it is not blocked by
            // the guards above.
            dialogShowing = true
            CCCacheHelper().createScholarshipNoticeDialog(
                    context,
                    1,
                    id,
                    DialogInterface.OnDismissListener { dialogShowing = false },
                    uiMessageSink
            )?.let { dialog ->
                dialog.show(fragmentManager!!, "cc_scholarship_goal")
            }
        } else if (type == 4) {
            if (id == KeyValueStorage.instance.getLong("has_show_elite_ scholarship_money_dialog", -1)) {
                return
            }
            dialogShowing = true
            KeyValueStorage.instance.putLong("has_show_elite_ scholarship_money_dialog", id)
            CCCacheHelper().createScholarshipNoticeDialog(
                context,
                4,
                id,
                DialogInterface.OnDismissListener { dialogShowing = false },
                uiMessageSink
            )?.let { dialog ->
                dialog.show(fragmentManager!!, "elite_scholarship_money")
            }
        } else if (type == 3) {
            dialogShowing = true
            // Type 3 writes its own key but, like type 1, does not check a stored id first; types
            // outside 1 to 4 do nothing.
            KeyValueStorage.instance.putLong("has_show_elite_ scholarship_goal_dialog", id)
            CCCacheHelper().createScholarshipNoticeDialog(
                context,
                3,
                id,
                DialogInterface.OnDismissListener { dialogShowing = false },
                uiMessageSink
            )?.let { dialog ->
                dialog.show(fragmentManager!!, "elite_scholarship_goal")
            }
        }
    }

    private fun handleDarwin() {
    }

    fun openOverlordHome() {
        // The call runs through executeWhenActive; requireContext throws if the fragment is
        // detached when the block runs.
        executeWhenActive {
            ServiceLocator.get(HomeApi::class.java).openHome(requireContext())
        }
    }

    companion object
}
