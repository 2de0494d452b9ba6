/*
 * Shows a full-screen dialog for one milestone, with a header (label, title, description and
 * background image) above a list of its sessions, filled from MilestoneOutlineViewModel using the
 * milestone id in the arguments. onCreate inflates a single root view. The scroll listener,
 * onCreateDialog and every render or bind method look up their views in that root, so they rely on
 * onCreate having run first. As the list scrolls, the header moves and fades with it. Skip and
 * go-roadmap buttons appear according to the arguments, and a successful skip request dismisses
 * the dialog and calls skipCallback instead of dismissCallback.
 */
package com.liulishuo.lingodarwin.roadmap.milestoneoutline

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.api.AppApi
import com.liulishuo.lingodarwin.center.base.BaseDialogFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.addTo
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import com.liulishuo.lingodarwin.roadmap.api.NewCCService
import com.liulishuo.lingodarwin.roadmap.model.MilestoneSkipBasic
import com.liulishuo.lingodarwin.roadmap.version.RoadmapStore
import com.liulishuo.lingodarwin.ui.dialog.DialogBuilder
import com.liulishuo.brick.util.DisplayUtil
import com.liulishuo.lingodarwin.ui.util.Spacing
import com.liulishuo.lingodarwin.ui.util.StatusBarUtil
import com.liulishuo.lingodarwin.ui.util.requestApplyInsetsWhenAttached
import com.liulishuo.lingodarwin.ui.widget.LoadingButton
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NCCPackage
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.NavigationBar
import kotlin.math.min

class MilestoneOutlineFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreate. The error retry callback in renderLoadingState reuses it to reload.
     */
    private lateinit var viewModel: MilestoneOutlineViewModel

    /**
     * Called from onDismiss after the duration report. subscribeSkipBasic sets it to null before
     * dismissing, so a successful skip does not trigger it.
     */
    var dismissCallback: (() -> Unit)? = null

    /**
     * Called only from the success path of the skip request, after the dialog is dismissed.
     */
    var skipCallback: (() -> Unit)? = null

    /**
     * Optional analytics sink. Each report in this class is skipped while it is null.
     */
    var umsReporter: UmsActionHost? = null

    /**
     * Inflated once in onCreate without a parent, then handed to the dialog in onCreateDialog.
     */
    private lateinit var root: View

    /**
     * Set when the fragment object is constructed. onDismiss reports whole seconds since then, so
     * 12,900 ms elapsed is sent as "12".
     */
    private val createdAtMillis = System.currentTimeMillis()

    /**
     * Backing list shared with the adapter. It holds either one simple entity with all
     * non-assessment sessions, or one multi entity per session after a session click expands it.
     */
    private val sessionItems = mutableListOf<SessionEntity>()

    /**
     * Keeps a running total of vertical scroll and uses it to drive the header. onTipMeasured
     * corrects that total when a tip changes a row's height.
     */
    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        /** the scrolled distance */
        var totalScrolled = 0f
        /** the scroll offset when the list became idle */
        var scrollOffsetAtIdle = 0f

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The offset is recorded only when the list comes to rest with its first item fully
            // visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtTop()) {
                scrollOffsetAtIdle = totalScrolled
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // The furthest the header may move: the corner background's top minus the list's top
            // margin.
            val marginTopBaseHeight = root.findViewById<View>(R.id.cornerBackgroundView).top -
                    requireContext().resources.getDimension(R.dimen.roadmap_milestone_outline_list_margin_top)
            totalScrolled += dy
            // The header offset is clamped, so with a limit of 300 and totalScrolled 450 the
            // background and header layout both stop at 300.
            val headerScrollY = min(totalScrolled, marginTopBaseHeight).toInt()

            root.findViewById<ImageView>(R.id.backgroundView)
                    .scrollY = headerScrollY
            root.findViewById<FrameLayout>(R.id.headerScrollLayout)
                    .scrollY = headerScrollY
            // Fades the header details linearly, for example 150 of 300 scrolled gives alpha 0.5
            // and 300 gives 0.
            root.findViewById<View>(R.id.headerDetailLayout)
                    .alpha = 1 - (totalScrolled / marginTopBaseHeight)
            RoadmapLogger.d(TAG, "totalScrolled: $totalScrolled")
        }
    }

    /**
     * One shared instance, so onTipMeasured can adjust its totals and onDestroy can remove it.
     */
    private val scrollListener = ScrollListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No parent is passed because the dialog does not exist yet. onCreateDialog sets this view
        // as its content.
        root = LayoutInflater.from(requireContext()).inflate(R.layout.roadmap_fragment_milestone_outline_detail, null)

        // Captures the bar's layout-time paddings and margins before any insets arrive.
        // WindowInsetsApplier can then add the status bar height to the original top margin
        // instead of to an already adjusted one.
        root.findViewById<NavigationBar>(R.id.navigationBar).apply {
            val paddings = Spacing(paddingLeft, paddingTop, paddingRight, paddingBottom)
            val params = layoutParams as ViewGroup.MarginLayoutParams
            val margins = Spacing(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
            setOnApplyWindowInsetsListener(WindowInsetsApplier(paddings, margins))
            requestApplyInsetsWhenAttached()
        }

        root.findViewById<RecyclerView>(R.id.recyclerView).apply {
            // The top padding is the header height minus the list's top margin, so the first row
            // starts below the header area.
            val eHeight = requireContext().resources.getDimension(R.dimen.roadmap_milestone_outline_header_height).toInt() -
                    requireContext().resources.getDimension(R.dimen.roadmap_milestone_outline_list_margin_top).toInt()
            setPaddingRelative(0,
                    eHeight, 0,
                    requireContext().resources.getDimension(R.dimen.roadmap_milestone_outline_padding_bottom).toInt())
        }

        root.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(
                scrollListener)

        root.findViewById<NavigationBar>(R.id.navigationBar)
                .setStartMainIconClickListener { view ->
                    dismiss()
                    BehaviorTracker.trackClick(view)
                }

        RoadmapStore.getInstance()
                .getBoolean(KEY_CLOSE_SESSION_TIPS, false)

        root.findViewById<RecyclerView>(R.id.recyclerView).apply {
            val sessionAdapter = SessionAdapter(
                    object : SessionAdapter.SessionListener {
                        override fun onSessionsClick(sessionData: List<SessionEntity>) {
                            if (sessionData.isEmpty()) return

                            // Expands the first entity's sessions into one SessionMultiDataEntity
                            // each, so an entity holding 5 sessions becomes 5 rows. The result
                            // replaces the collapsed list.
                            val expandItems = mutableListOf<SessionMultiDataEntity>()
                            sessionData[0].session.forEach { session ->
                                mutableListOf<Session>().let {
                                    it.add(session)
                                    expandItems.add(SessionMultiDataEntity(it))
                                }
                            }

                            sessionItems.clear()
                            sessionItems.addAll(expandItems)

                            (root.findViewById<RecyclerView>(R.id.recyclerView).adapter as? SessionAdapter)
                                    ?.replaceData(sessionItems)

                            umsReporter?.doUmsAction("click_session_detail")
                        }

                        // Applies only when the measured row sits just before the last fully
                        // visible position. In that case totalScrolled drops by the height plus
                        // the idle offset: 200 with height 40 and offset 120 becomes 40.
                        override fun onTipMeasured(height: Int, adapterPosition: Int) {

                            if (height > 0 && isLastVisible(adapterPosition)) {
                                scrollListener.totalScrolled += -height - scrollListener.scrollOffsetAtIdle
                            }

                        }
                    }, sessionItems, false, NoopBooleanCallback)

            // Draws 0.5dp dividers inset 84dp from the start. SessionDividerFilter decides which
            // positions get none.
            addItemDecoration(com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(requireContext())
                    .colorResId(R.color.gray_middle)
                    .size(DisplayUtil.dpToPx(requireContext(), 0.5f))
                    .margin(DensityUtil.dip2px(requireContext(), 84f), 0)
                    .visibilityProvider(SessionDividerFilter(sessionAdapter))
                    .build())
            adapter = sessionAdapter
        }
        // newInstance writes all of these keys. The label is force-unwrapped, so a fragment built
        // without it throws here.
        val canSkip = requireArguments().getBoolean(BUNDLE_KEY_CAN_SKIP)
        val currentMilestone = requireArguments().getBoolean(BUNDLE_KEY_CURRENT_MILESTONE)
        val milestoneLabel = requireArguments().getString(BUNDLE_KEY_MILESTONE_LABEL)!!
        bindControls(canSkip, currentMilestone, milestoneLabel)

        // The factory passes the application and the milestone id argument. ViewModelProviders
        // calls it only when no view model is already kept for this fragment.
        @Suppress("UNCHECKED_CAST")
        viewModel = ViewModelProviders.of(
                this,
                object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return MilestoneOutlineViewModel(
                                DWApplicationContext.getApp(),
                                requireArguments().getString(BUNDLE_KEY_MILESTONE_ID)!!) as T
                    }
                }
        ).get(MilestoneOutlineViewModel::class.java)
        // Both observers are tied to the fragment's lifecycle. Every outline emission re-renders
        // the header and the session list.
        viewModel.outline.observe(
                this, Observer { outline ->
            renderOutline(outline)
            renderSessions(outline.sessions)
        })
        viewModel.loadingStatus.observe(
                this, Observer { status ->
            renderLoadingState(status)
        })
        // Loading starts only after both observers are attached.
        viewModel.loadData()
    }

    /**
     * Returns true when the first item is fully visible. It returns false if the layout manager is
     * not a LinearLayoutManager.
     */
    private fun isAtTop(): Boolean =
            (root.findViewById<RecyclerView>(R.id.recyclerView)
                    .layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0

    /**
     * Returns true when the last fully visible position is exactly one after the given adapter
     * position.
     */
    private fun isLastVisible(itemAdapterPosition: Int): Boolean =
            (root.findViewById<RecyclerView>(R.id.recyclerView).layoutManager as? LinearLayoutManager)
                    ?.findLastCompletelyVisibleItemPosition() == itemAdapterPosition + 1

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Integer division truncates the milliseconds down to whole seconds before the value is
        // converted to text.
        val duration = ((System.currentTimeMillis() - createdAtMillis) / 1000).toString()
        umsReporter?.doUmsAction(
                "click_milestone_summary",
                "duration_sec" to duration,
                "milestone_id" to requireArguments().getString(BUNDLE_KEY_MILESTONE_ID)!!)

        dismissCallback?.invoke()
    }

    /**
     * Detaches the listener from the list in root.
     */
    override fun onDestroy() {
        super.onDestroy()
        root.findViewById<RecyclerView>(R.id.recyclerView).apply {
            removeOnScrollListener(scrollListener)
        }
    }

    /**
     * Both buttons report click_skip_basic with the progress argument (0 if absent) and whether
     * the user confirmed. Only the positive button sends the skip request.
     */
    private fun showSkipDialog(milestoneLabel: String) {
        DialogBuilder.create(requireActivity())
                .setTitleText(context?.getString(R.string.road_map_milestone_outline_skip_basic_title, milestoneLabel))
                .setContentText(R.string.road_map_milestone_outline_skip_basic_warning)
                .setPositiveText(R.string.road_map_milestone_outline_skip_button)
                .setButtonClickListener(object : DialogBuilder.DialogClickListener {
                    override fun onClick(isPositiveButton: Boolean, view: View?): Boolean {
                        if (isPositiveButton) {
                            subscribeSkipBasic()
                            umsReporter?.doUmsAction(
                                    "click_skip_basic",
                                    "progress" to requireArguments().getFloat(BUNDLE_KEY_USER_PROGRESS, 0f).toString(),
                                    "click_skip" to true)
                        } else {
                            umsReporter?.doUmsAction(
                                    "click_skip_basic",
                                    "progress" to requireArguments().getFloat(BUNDLE_KEY_USER_PROGRESS, 0f).toString(),
                                    "click_skip" to false
                            )
                        }
                        return false
                    }
                })
                .show()
    }

    /**
     * While the request is in flight, the dialog cannot be cancelled and the skip button is
     * disabled, which blocks repeat taps. Success restores cancelling, clears dismissCallback,
     * dismisses and then calls skipCallback. Failure only restores the dialog and the button. The
     * subscription is registered with this fragment through addTo.
     */
    private fun subscribeSkipBasic() {
        DWApi.getService(NewCCService::class.java)
                .skipBasic()
                .subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.main())
                .subscribe(object : BaseSubscriber<MilestoneSkipBasic>() {
                    override fun onStart() {
                        super.onStart()
                        isCancelable = false
                        root.findViewById<TextView>(R.id.skipButton)
                                .isEnabled = false
                    }

                    override fun onNext(t: MilestoneSkipBasic) {
                        super.onNext(t)
                        isCancelable = true
                        dismissCallback = null
                        dismiss()
                        skipCallback?.invoke()
                        root.findViewById<TextView>(R.id.skipButton)
                                .isEnabled = true
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isCancelable = true
                        root.findViewById<TextView>(R.id.skipButton)
                                .isEnabled = true
                    }
                }).addTo(this)
    }

    /**
     * Uses root, which onCreate has already built, as the content, and switches the window's
     * status bar to light mode.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            Dialog(requireContext(), R.style.Theme_AppCompat_Light_Dialog_TranslucentStatus).apply {
                setContentView(root)
                window?.let {
                    StatusBarUtil.setStatusBarLightMode(it)
                }
            }

    /**
     * The textbook button opens the subscription dialog with the level, the milestone seq and the
     * subscription info from the arguments. That info may be null, because newInstance accepts
     * null.
     */
    private fun renderOutline(outline: MilestoneOutline) {
        root.findViewById<TextView>(R.id.textbookButton)
            .setOnClickListener { view ->
                ServiceLocator.getPlugin(AppApi::class.java).showSubscriptionDialog(
                    requireContext(),
                    requireArguments().getInt(BUNDLE_KEY_LEVEL),
                    requireArguments().getInt(BUNDLE_KEY_MILESTONE_SEQ),
                    requireArguments().getParcelable(
                        BUNDLE_EXTRA_HIFI_SUBSCRIPTION))
                BehaviorTracker.trackClick(view)
            }
        root.findViewById<TextView>(R.id.milestoneLabelView)
            .text = outline.label
        root.findViewById<TextView>(R.id.titleView).text = outline.title
        root.findViewById<TextView>(R.id.descriptionView).text = outline.description
        root.findViewById<ImageView>(R.id.backgroundView).loadImgFromNetWork(
            outline.imageURL)
    }

    /**
     * Counts sessions whose module is not the milestone assessment. A null list counts as 0.
     */
    private fun countNonAssessment(sessions: List<Session>?): Int =
            sessions?.count { it.module != SessionModule.MILESTONE_ASSESSMENT.value } ?: 0

    /**
     * Returns early on null or empty input, so no header or footer is added.
     */
    private fun renderSessions(sessions: List<Session>?) {
        if (sessions == null || sessions.isEmpty()) {
            return
        }

        (root.findViewById<RecyclerView>(R.id.recyclerView).adapter as? SessionAdapter)
                ?.let {

                    // The footer is inflated only when an assessment session is present.
                    if (sessions.any { it.module == SessionModule.MILESTONE_ASSESSMENT.value }) {
                        it.addFooterView(
                                LayoutInflater.from(requireContext())
                                        .inflate(
                                                R.layout.roadmap_milestone_outline_footer,
                                                root.findViewById(R.id.recyclerView),
                                                false
                                        )
                        )
                    }
                    val headerView = LayoutInflater.from(requireContext()).inflate(R.layout.roadmap_milestone_outline_lesson_category,
                            root.findViewById(R.id.recyclerView), false)
                    // With any premium sessions, the header text shows the non-assessment count
                    // plus the premium count with a premium icon. Otherwise it shows the count
                    // alone and clears the icon.
                    val pCount = sessions.count { it.hasPremiumIcon }
                    if (pCount > 0) {
                        headerView.findViewById<TextView>(R.id.sessionCountView).text = getString(R.string.roadmap_milestone_outline_session_premium_count,
                                countNonAssessment(sessions), pCount)
                        headerView.findViewById<TextView>(R.id.sessionCountView)
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.darwin_ic_premium_dark, 0)
                    } else {
                        headerView.findViewById<TextView>(R.id.sessionCountView).text = getString(R.string.roadmap_milestone_outline_session_count,
                                countNonAssessment(sessions))
                        headerView.findViewById<TextView>(R.id.sessionCountView)
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    it.addHeaderView(headerView)

                    // Tapping a row that has a mastery description shows that description and
                    // hides all others. Positions outside the sessions list are ignored.
                    it.setOnItemClickListener { adapter, view, position ->
                        if (sessions.size > position
                                && sessions[position].masteryDesc.isNullOrEmpty().not()) {
                            sessions.forEach { it.showMasteryDes = false }
                            sessions[position].showMasteryDes = true
                            adapter.notifyDataSetChanged()
                        }
                    }

                    // Unless the close-tips flag is stored as true, the first session with a
                    // mastery description starts with its description shown.
                    val onceShowTips = RoadmapStore.getInstance()
                            .getBoolean(KEY_CLOSE_SESSION_TIPS, false)
                    sessions.firstOrNull {
                        it.masteryDesc.isNullOrEmpty().not() && onceShowTips.not()
                    }?.showMasteryDes = true

                    // fix becomes true when an assessment exists. showData hides the footer when
                    // passed true and shows it otherwise.
                    it.fix = (sessions.any { it.module == SessionModule.MILESTONE_ASSESSMENT.value })
                    it.showData = { hasAssessment ->
                        it.footerLayout?.visibility = if (hasAssessment) View.GONE else View.VISIBLE
                    }

                    // The collapsed state is one simple entity holding every non-assessment
                    // session. onSessionsClick later expands it.
                    sessionItems.clear()
                    val items = sessions.filter { it.module != SessionModule.MILESTONE_ASSESSMENT.value }
                    sessionItems.add(SessionSimpleDataEntity(items))
                    it.replaceData(sessionItems)

                }
    }

    /**
     * Status 0 shows the content, background and textbook button with the light close icon. Status
     * 1 hides them and shows the loading view with the dark icon. Status 2 shows the error view,
     * and retry calls loadData again. Any other value changes nothing.
     */
    private fun renderLoadingState(status: Int) {
        when (status) {
            0 -> {
                root.findViewById<TextView>(R.id.textbookButton).visibility = View.VISIBLE
                root.findViewById<ImageView>(R.id.backgroundView).visibility = View.VISIBLE
                root.findViewById<NavigationBar>(R.id.navigationBar)
                        .setStartMainIcon(requireContext().getDrawable(R.drawable.ic_navigation_close_light))

                root.findViewById<LoadingLayout>(R.id.loadingLayout).showContent()
            }
            1 -> {
                root.findViewById<TextView>(R.id.textbookButton).visibility = View.GONE
                root.findViewById<NavigationBar>(R.id.navigationBar)
                        .setStartMainIcon(requireContext().getDrawable(R.drawable.ic_navigation_close_dark))
                root.findViewById<ImageView>(R.id.backgroundView).visibility = View.GONE

                root.findViewById<LoadingLayout>(R.id.loadingLayout).showLoading()
            }
            2 -> {
                root.findViewById<LoadingLayout>(R.id.loadingLayout).apply {
                    showError()
                    setRetryCallback { viewModel.loadData() }
                }
            }
        }
    }

    /**
     * Shown only for the current milestone. Its dismiss goes through onDismiss, so the duration
     * report and dismissCallback still run.
     */
    private fun showGoRoadmapButton(currentMilestone: Boolean) {
        if (currentMilestone) {
            root.findViewById<LoadingButton>(R.id.goRoadmap).apply {
                visibility = View.VISIBLE
                setOnClickListener { view ->
                    dismiss()
                    umsReporter?.doUmsAction("click_go_roadmap")
                    BehaviorTracker.trackClick(view)
                }
            }
        } else {
            root.findViewById<LoadingButton>(R.id.goRoadmap).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * When shown, tapping the skip button opens the confirmation dialog for this milestone label.
     */
    private fun showSkipButton(canSkip: Boolean, milestoneLabel: String) {
        if (canSkip) {
            root.findViewById<TextView>(R.id.skipButton).apply {
                visibility = View.VISIBLE
                setOnClickListener { view ->
                    showSkipDialog(milestoneLabel)
                    BehaviorTracker.trackClick(view)
                }
            }
        } else {
            root.findViewById<TextView>(R.id.skipButton).apply {
                visibility = View.GONE
            }
        }
    }

    private fun bindControls(canSkip: Boolean, currentMilestone: Boolean, milestoneLabel: String) {
        showSkipButton(canSkip, milestoneLabel)
        showGoRoadmapButton(currentMilestone)

        // The separator line is visible whenever at least one of the two buttons is visible.
        if (canSkip || currentMilestone) {
            root.findViewById<View>(R.id.line).visibility = View.VISIBLE
        } else {
            root.findViewById<View>(R.id.line).visibility = View.GONE
        }
    }

    companion object {

        private const val TAG = "MilestoneOutlineFragment"
        private const val KEY_CLOSE_SESSION_TIPS = "key.cc.close.session_tips"
        private const val BUNDLE_KEY_LEVEL = "level"
        private const val BUNDLE_KEY_MILESTONE_SEQ = "milestone_seq"
        private const val BUNDLE_KEY_MILESTONE_ID = "milestone_id"
        private const val BUNDLE_KEY_MILESTONE_LABEL = "extra_milestone_label"
        private const val BUNDLE_KEY_CAN_SKIP = "extra_can_skip"
        private const val BUNDLE_KEY_USER_PROGRESS = "extra_user_progress"
        private const val BUNDLE_EXTRA_HIFI_SUBSCRIPTION = "extra_hifi_subscription"
        private const val BUNDLE_KEY_CURRENT_MILESTONE = "extra_current_milestone"

        /**
         * Writes every argument that onCreate and the click handlers read. milestoneId and
         * milestoneLabel must not be null, because they are force-unwrapped later.
         */
        fun newInstance(
                level: Int,
                milestoneSeq: Int,
                milestoneId: String,
                milestoneLabel: String,
                canSkip: Boolean,
                currentMilestone: Boolean,
                userProgress: Float,
                hifiSubscribeInfo: NCCPackage.SubscriptionInfo?): MilestoneOutlineFragment =
                MilestoneOutlineFragment().apply {
                    arguments = Bundle().apply {
                        putInt(BUNDLE_KEY_LEVEL, level)
                        putInt(BUNDLE_KEY_MILESTONE_SEQ, milestoneSeq)
                        putString(BUNDLE_KEY_MILESTONE_ID, milestoneId)
                        putString(BUNDLE_KEY_MILESTONE_LABEL, milestoneLabel)
                        putBoolean(BUNDLE_KEY_CAN_SKIP, canSkip)
                        putFloat(BUNDLE_KEY_USER_PROGRESS, userProgress)
                        putParcelable(BUNDLE_EXTRA_HIFI_SUBSCRIPTION, hifiSubscribeInfo)
                        putBoolean(BUNDLE_KEY_CURRENT_MILESTONE, currentMilestone)
                    }
                }

    }

}
