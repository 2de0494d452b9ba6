/*
 * Drives the core-course entrance card. It inflates a layout that holds an enter button, a list, a
 * loading label and an error label, and it switches between them with the show methods. Every bind
 * method gets the single CCEntranceAdapter, creating it on first use, and then adds, updates or
 * removes items of one view type, so the bind calls do not depend on each other's order. Clicks on
 * the enter button and the error label are throttled. Entering checks the app version first and
 * then hands off to the presenter. Analytics events go through the presenter's umsContext.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding.view.RxView
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.helper.ContextHelper
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.overlord.corecourse.CCCacheHelper
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.api.CCCourseModel
import com.liulishuo.overlord.corecourse.migrate.BasePresenter
import com.liulishuo.overlord.corecourse.migrate.CCStudyStatusModel
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger
import com.liulishuo.overlord.corecourse.migrate.FragmentLookup
import com.liulishuo.overlord.corecourse.migrate.cctab.checkin.PackageCountdown

import java.util.concurrent.TimeUnit

/**
 * parent supplies only the context and the layout params, because inflation does not attach to it;
 * the caller must add view to its own hierarchy.
 */
class CCEntranceViewHolder(parent: ViewGroup, private val presenter: CCEntrancePresenterContract.CCEntrancePresenter) {

    /**
     * Set before the guide dialog is shown, so the guide is tried at most once per holder, even
     * when no fragment manager is found to show it.
     */
    private var hasShownGuide = false

    val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.cc_view_cc, parent, false)!!
    private val enterCCView: View = view.findViewById(R.id.tv_enter_cc)
    private val recyclerView: RecyclerView = view.findViewById(R.id.rcv)
    private val loadingView: TextView = view.findViewById(R.id.tv_loading)
    private val loadErrorView: TextView = view.findViewById(R.id.tv_load_error)

    /**
     * Only the loading and error labels change here, so a reload over existing content leaves the
     * list and enter button visible under the loading label.
     */
    fun showLoading() {
        loadingView.visibility = View.VISIBLE
        loadErrorView.visibility = View.GONE
    }

    fun showContent() {
        loadingView.visibility = View.GONE
        loadErrorView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        enterCCView.visibility = View.VISIBLE
    }

    /**
     * Hides the list and the enter button as well, so only the error label stays visible and can
     * be clicked for retry.
     */
    fun showError() {
        loadingView.visibility = View.GONE
        recyclerView.visibility = View.GONE
        enterCCView.visibility = View.GONE
        loadErrorView.visibility = View.VISIBLE
    }

    /**
     * Until this runs, clicking the error label does nothing; each click then shows loading and
     * asks the presenter to load the course again.
     */
    fun retry() {
        bindRetryClick()
    }

    /**
     * Requires ccCourseModel.packageModel to be non-null, because addPackageItem dereferences it
     * with !!. The adapter must exist before the items are added, and binding the enter click may
     * also pop the novice guide.
     */
    fun bindAll(context: Context, ccCourseModel: CCCourseModel, ccStudyStatusModel: CCStudyStatusModel) {
        val adapter = ensureAdapter(context)
        bindEnterClick(context, ccCourseModel)
        addStudyStatusItem(ccStudyStatusModel, ccCourseModel, adapter)
        addPackageItem(ccCourseModel, adapter)
    }

    fun bindBanner(context: Context, model: CCBannerModel?) {
        addBannerItem(model, ensureAdapter(context))
    }

    fun bindElite(context: Context, model: CCEliteModel?) {
        addEliteItem(model, ensureAdapter(context))
    }

    /**
     * A null classInfo shows the join-class placeholder. Otherwise the placeholder is removed and
     * the social item is shown, so the two do not appear together after a class is joined.
     */
    fun bindSocial(context: Context, socialModel: CCSocialModel) {
        val adapter = ensureAdapter(context)
        if (socialModel.classInfo == null) {
            addPlaceholderItem(adapter)
        } else {
            adapter.removeItemsOfType(CCEntranceAdapter.ViewType.JOIN_CLASS)
            addSocialItem(socialModel, adapter)
        }
    }

    fun bindLiveSession(context: Context, sessionModel: SessionUpcomingModel) {
        addLiveItem(sessionModel, ensureAdapter(context))
    }

    fun bindOperations(context: Context, list: List<CCOperationAdsModel>?) {
        addOperationItems(list, ensureAdapter(context))
    }

    private fun addOperationItems(list: List<CCOperationAdsModel>?, adapter: CCEntranceAdapter) {
        // A null list and an empty list are handled the same way: both drop every operation item
        // instead of keeping an empty one.
        if (list == null || list.isEmpty()) {
            adapter.removeItemsOfType(CCEntranceAdapter.ViewType.OPERATION)
            CoreCourseLogger.logInfo("CCViewHolder", "remove operations")
        } else {
            adapter.updateItem(CCEntranceAdapter.OperationItem(list))
        }
    }

    private fun addLiveItem(model: SessionUpcomingModel, adapter: CCEntranceAdapter) {
        // endTime is in seconds and is scaled to milliseconds before comparing it with the clock.
        // For example, endTime 100 becomes 100000 ms, and the item shows only while now is earlier
        // than that. Once the session has ended, the item is removed.
        if (model.endTime * 1000 > System.currentTimeMillis()) {
            adapter.updateItem(CCEntranceAdapter.LiveItem(model))
            doUmsAction("show_live_banner")
        } else {
            adapter.removeItemsOfType(CCEntranceAdapter.ViewType.LIVE)
        }
    }

    /**
     * The adapter and its LinearLayoutManager are set up only on the first call and reused
     * afterwards. The cast fails if some other adapter type was put on the list.
     */
    private fun ensureAdapter(context: Context): CCEntranceAdapter {
        return (recyclerView.adapter ?:
                CCEntranceAdapter(presenter).also { adapter ->
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    recyclerView.adapter = adapter
                }) as CCEntranceAdapter
    }

    private fun addSocialItem(model: CCSocialModel, adapter: CCEntranceAdapter) {
        adapter.updateItem(CCEntranceAdapter.SocialItem(model.classInfo!!))
    }

    private fun addPlaceholderItem(adapter: CCEntranceAdapter) {
        adapter.updateItem(CCEntranceAdapter.JoinClassItem())
    }

    private fun addPackageItem(model: CCCourseModel, adapter: CCEntranceAdapter) {
        adapter.updateItem(CCEntranceAdapter.ValidityItem(validity = model.packageModel!!.expiresAt, courseId = model.id))
    }

    private fun bindEnterClick(context: Context, ccCourseModel: CCCourseModel) {
        RxView.clicks(enterCCView)
                .throttleFirst(RX_THROTTLE, TimeUnit.MILLISECONDS)
                .subscribe {
                    showUpgradeOrEnter(context, ccCourseModel)
                }

        // Runs on every bindAll, but hasShownGuide and the stored flag keep the dialog from
        // showing again.
        showNoviceGuide()
    }

    private fun showNoviceGuide() {
        if (hasShownGuide) return
        // The stored flag is only read here; the guide is skipped whenever any code has saved it
        // as true.
        if (!KeyValueStorage.instance.getBoolean(NOVICE_GUIDE_SHOWN_KEY, false)) {
            hasShownGuide = true
            CCEntranceGuideDialog().apply {
                init(enterCCView)
                // Shows the dialog in the owning fragment's child manager when the view belongs to
                // a fragment. Otherwise it uses the activity's manager, and it skips the dialog
                // when the context is not a FragmentActivity.
                FragmentLookup.findFragmentForView(enterCCView)?.let {
                    show(it.childFragmentManager, "cc_entrance_novice_guide")
                } ?: kotlin.run {
                    if (enterCCView.context is FragmentActivity) {
                        show((enterCCView.context as FragmentActivity).supportFragmentManager, "cc_entrance_novice_guide")
                    }
                }
            }
        }
    }

    private fun bindRetryClick() {
        RxView.clicks(loadErrorView)
                .throttleFirst(RX_THROTTLE, TimeUnit.MILLISECONDS)
                .subscribe {
                    doUmsAction("reload_connect_failed_home")
                    showLoading()
                    presenter.loadCourse()
                }
    }

    private fun showUpgradeOrEnter(context: Context, model: CCCourseModel) {
        // A non-numeric latestVersion is logged and treated as 0, which never exceeds a positive
        // installed version code, so the user enters the course directly.
        val version = try {
            model.latestVersion.toInt()
        } catch (e: NumberFormatException) {
            CoreCourseLogger.logException("CCViewHolder", e, "inspect current version error")
            0
        }

        val current = com.liulishuo.lingodarwin.center.config.AppConfig.getVersionCode()
        // For example, latestVersion "120" against an installed 118 prompts an upgrade; declining
        // still enters the course and accepting opens the store.
        if (version > current) {
            AlertDialog.Builder(context)
                    .setMessage(model.upgradeMessage)
                    .setNegativeButton(R.string.store_do_not_upgrade) { _, _ ->
                        enterCourse(context, model)
                    }
                    .setPositiveButton(R.string.store_go_to_upgrade) { _, _ ->
                        openMarketPage(context)
                    }
                    .create()
                    .show()
        } else {
            enterCourse(context, model)
        }

        // The dialog does not block, so this event fires right after the prompt or entry starts,
        // before any button choice. packageModel must be non-null here too.
        model.packageModel!!.apply {
            doUmsAction("click_cc_entrance_main",
                    "level_id" to model.id.toString(),
                    "plan_type" to type,
                    "current_level_progress" to model.progress.toString(),
                    "expire_date" to DateFormat.format("yyyy.MM.dd",
                            expiresAt * 1000).toString()
            )
        }
    }

    private fun enterCourse(context: Context, model: CCCourseModel) {
        presenter.checkStudyGoal(context, model)
    }

    fun openCourseDetail(context: Context, mCCCourseModel: CCCourseModel) {
        // context must be a BaseActivity, or the cast throws.
        CCCacheHelper().launchVariations(context as BaseActivity, mCCCourseModel, false)
    }

    private fun openMarketPage(context: Context) {
        // When no app can handle the market URI, the exception is swallowed and the tap has no
        // effect.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.packageName)))
        } catch (ignore: ActivityNotFoundException) {
        }
    }

    private fun addStudyStatusItem(ccStudyStatusModel: CCStudyStatusModel,
                                   ccCourseModel: CCCourseModel,
                                   adapter: CCEntranceAdapter) {
        adapter.updateItem(CCEntranceAdapter.StudyProgressItem(ccStudyStatusModel, ccCourseModel))
    }

    private fun addBannerItem(model: CCBannerModel?, adapter: CCEntranceAdapter) {
        // The banner is removed when there is no model or when PackageCountdown reports that the
        // time is outside its activity window.
        if (model == null || !PackageCountdown(model).isInActivityWindow()) {
            adapter.removeItemsOfType(CCEntranceAdapter.ViewType.BANNER)
        } else {
            adapter.updateItem(CCEntranceAdapter.BannerItem(model))
        }
    }

    private fun addEliteItem(model: CCEliteModel?, adapter: CCEntranceAdapter) {
        if (model == null || !model.isValid()) {
            adapter.removeItemsOfType(CCEntranceAdapter.ViewType.ELITE)
        } else {
            adapter.updateItem(CCEntranceAdapter.EliteItem(model))
        }
    }

    /**
     * Needs the presenter to be a BasePresenter as well as a CCEntrancePresenter, or every
     * analytics call throws ClassCastException.
     */
    private fun doUmsAction(event: String, vararg pairs: Pair<String, String>) {
        (presenter as BasePresenter<*>).umsContext.doUmsAction(event, *pairs)
    }

    companion object {
        /**
         * In milliseconds: throttleFirst passes the first click and drops any further clicks for
         * the next 700 ms.
         */
        private const val RX_THROTTLE: Long = 700
        private const val NOVICE_GUIDE_SHOWN_KEY = "key.cc.novice.guide.in.entrance.showed"
    }
}
