/*
 * Shows one level's review sessions, grouped under milestone rows that expand and collapse, with a
 * dropdown to switch levels and a sticky header for the milestone at the top of the list.
 * onViewCreated reads the level and seq arguments, sets the dropdown label, builds the list and
 * asks the presenter to load; the presenter answers through the ReviewListView methods below.
 * showReviewList flattens the response into adapter rows, collapses every group, and on the first
 * load only expands and scrolls to the target milestone. The sticky header's data callback writes
 * stickyPosition, and its click listener reads it back to toggle that same group.
 */
package com.liulishuo.lingodarwin.review.fragment.reviewlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.activity.ReviewDetailActivity
import com.liulishuo.lingodarwin.review.adapter.ReviewListAdapter
import com.liulishuo.lingodarwin.review.model.reviewlist.ReviewListModel
import com.liulishuo.lingodarwin.review.presenter.view.ReviewListPresenter
import com.liulishuo.lingodarwin.review.presenter.view.ReviewListView
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyHeadContainer
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyHeaderDecoration
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingodarwin.ui.widget.dropdownlevelview.DropDownLevelView
import com.liulishuo.lingodarwin.ui.widget.dropdownlevelview.DropdownLevel
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.CommercialPage
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class ReviewListFragment : BaseFragment(), ReviewListView {
    /**
     * Adapter position of the row last reported by the sticky header callback, and the row the
     * header click listener toggles.
     */
    private var stickyPosition: Int = 0
    /**
     * Assigned only in showLevelLabel and read by the retry callback and showReviewList, so
     * showLevelLabel must run before either of those.
     */
    private lateinit var currentLevelEntity: DropdownLevel
    /**
     * Seq of the milestone to scroll to on the first load, taken from the arguments or replaced by
     * the highest unlocked seq when no level was given.
     */
    private var targetSeq: Int = 0
    /**
     * Set once the first response has been handled, so level switches and retries keep the user's
     * scroll position.
     */
    private var initialScrollDone: Boolean = false

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val sessionAdapter: ReviewListAdapter by lazy {
        ReviewListAdapter(requireContext())
    }

    /**
     * The presenter reports back through this fragment's ReviewListView callbacks.
     */
    private val reviewListPresenter: ReviewListPresenter by lazy {
        ReviewListPresenter(this as ReviewListView)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.fragment_review_list_major, container, false)
        // When the switch is on, the view returned by the dispatcher is used in place of the
        // inflated one.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.current(), R.id.thanos_random_page_id_fragment_sakurajiang, view)
        } else {
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives 0, which showReviewList reads as "no level chosen".
        val level = arguments?.getInt("extra.level", 0) ?: 0
        val levelEntity = DropdownLevel(level, level, false)
        targetSeq = arguments?.getInt("extra.seq", 0) ?: 0
        // Reads currentLevelEntity when the retry fires, not the initial entity, so a retry after
        // picking another level reloads the picked level.
        view.findViewById<LoadingLayout>(R.id.reviewListLoadingLayout).setRetryCallback {
            requestSessions(currentLevelEntity)
        }
        showLevelLabel(levelEntity)
        // The adapter and decoration are attached before the request starts, so a fast response
        // has a list to fill.
        initList()
        requestSessions(levelEntity)
        ServiceLocator.getService(NccNavigator::class.java).showCommercialPage(
            childFragmentManager,
            this.view!!.findViewById<FrameLayout>(R.id.flCommercialContainer),
            CommercialPage.REVIEW_MAJOR,
            23
        )
    }

    /**
     * The list and sticky header stay hidden until showEmpty makes them visible again; hideLoading
     * leaves their visibility alone.
     */
    override fun showLoading() {
        val rootView = view ?: return
        rootView.findViewById<LoadingLayout>(R.id.reviewListLoadingLayout).showLoading()
        rootView.findViewById<RecyclerView>(R.id.reviewListSessionList).visibility = View.GONE
        rootView.findViewById<StickyHeadContainer>(R.id.reviewListStickyHeader).visibility = View.GONE
    }

    override fun hideLoading() {
        view?.findViewById<LoadingLayout>(R.id.reviewListLoadingLayout)?.showContent()
    }

    /**
     * A null resource shows the generic error state; otherwise the given message is shown.
     */
    override fun showLoadError(@StringRes errorRes: Int?) {
        val rootView = view ?: return
        val loadingLayout = rootView.findViewById<LoadingLayout>(R.id.reviewListLoadingLayout) ?: return
        loadingLayout.visibility = View.VISIBLE
        if (errorRes == null) {
            loadingLayout.showError()
        } else {
            loadingLayout.showLoadError(errorRes)
        }
    }

    /**
     * Only visibility changes here, so whatever rows the adapter already holds stay in place.
     */
    override fun showEmpty() {
        val rootView = view ?: return
        rootView.findViewById<RecyclerView>(R.id.reviewListSessionList).visibility = View.VISIBLE
        rootView.findViewById<StickyHeadContainer>(R.id.reviewListStickyHeader).visibility = View.VISIBLE
        rootView.findViewById<LoadingLayout>(R.id.reviewListLoadingLayout).showContent()
    }

    /**
     * Returns before assigning anything when the view is gone, so currentLevelEntity keeps its old
     * value.
     */
    private fun showLevelLabel(levelEntity: DropdownLevel) {
        val rootView = view ?: return
        currentLevelEntity = levelEntity
        rootView.findViewById<DropDownLevelView>(R.id.dropDownLevelView)?.setLabel(levelEntity)
    }

    override fun showReviewList(data: ReviewListModel) {
        val rootView = view ?: return
        val maxUnlockLevel = data.getMaxUnlockLevel()
        val maxUnlockSeq = data.getMaxUnlockSeq()
        // Level 0 means no level came in the arguments. On the first response the label switches
        // to the highest unlocked level, and the scroll target becomes its highest unlocked seq.
        // The retry callback asks for the current entity, so a retry asks for that level
        // instead of 0.
        if (currentLevelEntity.level == 0) {
            targetSeq = maxUnlockSeq
            showLevelLabel(DropdownLevel(maxUnlockLevel, maxUnlockLevel, false))
        }
        // One entry per level from 1 to maxLevel, with the response's level marked. For example,
        // maxLevel 3 and level 2 give entries 1, 2, 3 with 2 selected; a maxLevel below 1 gives an
        // empty list.
        val levelEntityList = (1..data.maxLevel).map { DropdownLevel(it, it, it == data.level) }
        rootView.findViewById<DropDownLevelView>(R.id.dropDownLevelView).setData(
            rootView.findViewById<FrameLayout>(R.id.reviewListContainer),
            levelEntityList
        ) {
            // Picking a level relabels and reloads it; initialScrollDone is already true by then,
            // so the new list opens at the top without jumping.
            showLevelLabel(it)
            requestSessions(it)
        }

        val list: MutableList<MultiItemEntity> = ArrayList()
        list.add(ReviewListAdapter.GapItem())
        for (milestone in data.milestones) {
            // A milestone counts as locked when none of its sessions is unlocked, and also when
            // its session list is null or empty.
            val locked = milestone.sessions?.firstOrNull { it.unlock } == null
            // The same session items become the milestone's children for expanding and are also
            // added flat after it, so the collapse loop below removes them from view. The last
            // session of each milestone has its connecting line hidden.
            val sessionItems = milestone.sessions
                ?.map { ReviewListAdapter.SessionItem2(it, milestone.id.toString()) }
                ?.also { it.lastOrNull()?.setLineVisible(false) }
                ?: ArrayList<ReviewListAdapter.SessionItem2>()
            list.add(
                ReviewListAdapter.MilestoneItem(
                    !locked,
                    data.level,
                    milestone.seq,
                    sessionItems.toMutableList(),
                    true,
                    milestone.title ?: "",
                    milestone.label
                )
            )
            list.addAll(sessionItems)
        }
        // Rows are a leading gap, then each milestone followed by its sessions. For example, two
        // milestones with 2 and 3 sessions give 1 + 3 + 4 = 8 rows.
        sessionAdapter.setNewData(list)
        // Collapse every group, from the bottom up so positions stay valid
        for (position in sessionAdapter.data.size - 1 downTo sessionAdapter.headerLayoutCount) {
            sessionAdapter.collapse(position, false)
        }

        // Jump to the requested milestone only on the first load
        if (!initialScrollDone) {
            // Set before the search, so a seq that matches no milestone still ends the first-load
            // handling.
            initialScrollDone = true
            val size = sessionAdapter.data.size
            for (i in 0 until size) {
                val levelItem = sessionAdapter.data[i] as? ReviewListAdapter.MilestoneItem
                // Only the first milestone with a matching seq is used. A locked match is scrolled
                // to but not expanded.
                if (levelItem != null && levelItem.getSeq() == targetSeq) {
                    if (levelItem.isExpandable()) {
                        sessionAdapter.expand(i)
                    }
                    val sessionList = rootView.findViewById<RecyclerView>(R.id.reviewListSessionList)
                    (sessionList.layoutManager as? LinearLayoutManager)?.scrollToPosition(i)
                    return
                }
            }
        }
    }

    private fun initList() {
        val rootView = view ?: return
        val stickyContainer = rootView.findViewById<StickyHeadContainer>(R.id.reviewListStickyHeader)
        stickyContainer.visibility = View.GONE
        // Hides the divider inside the header's copy of the milestone row.
        stickyContainer.findViewById<View>(R.id.line_view).visibility = View.GONE
        val titleView = stickyContainer.findViewById<TextView>(R.id.milestone_title)
        stickyContainer.setDataCallback(StickyHeaderDataCallback(stickyContainer, titleView, this))
        stickyContainer.setOnClickListener(StickyHeaderClickListener(stickyContainer, this))
        // A milestone row toggles its group, or shows the lock toast if it is locked. An unlocked
        // session logs the click and opens its detail screen; a locked session shows the lock
        // toast.
        sessionAdapter.setOnItemClickListener { _, _, position ->
            when (val item = sessionAdapter.getItem(position) as MultiItemEntity?) {
                is ReviewListAdapter.MilestoneItem -> {
                    if (item.isExpandable()) {
                        if (item.isExpanded) {
                            sessionAdapter.collapse(position)
                        } else {
                            sessionAdapter.expand(position)
                        }
                    } else {
                        ToastUtil.show(context, R.string.review_list_session_lock)
                    }
                }
                is ReviewListAdapter.SessionItem2 -> {
                    if (item.session.unlock) {
                        doUmsAction("click_to_review_detail", "darwin_session_id" to item.session.id)
                        val activity = requireActivity()
                        ReviewDetailActivity.launch(activity, item.session.id)
                    } else {
                        ToastUtil.show(context, R.string.review_list_session_lock)
                    }
                }
            }
        }
        // Empty spacer below the last item
        val footerView = View(context)
        // An 80dp-high blank footer so the last rows can scroll clear of the bottom edge.
        footerView.layoutParams = RecyclerView.LayoutParams(0, DensityUtil.dip2px(footerView.context, 80f))
        sessionAdapter.addFooterView(footerView)
        val sessionList = rootView.findViewById<RecyclerView>(R.id.reviewListSessionList)
        // Kept hidden until the presenter reports content or empty through showEmpty.
        sessionList.visibility = View.GONE
        sessionList.setHasFixedSize(true)
        sessionList.layoutManager = LinearLayoutManager(sessionList.context)
        sessionList.adapter = sessionAdapter
        // The decoration drives the sticky container, which calls
        // StickyHeaderDataCallback.onHeaderChanged as the top group changes.
        sessionList.addItemDecoration(
            StickyHeaderDecoration(rootView.findViewById<StickyHeadContainer>(R.id.reviewListStickyHeader), 0)
        )
    }

    private fun requestSessions(levelEntity: DropdownLevel) {
        // The presenter's subscription is handed to addSubscription on the base fragment.
        addSubscription(reviewListPresenter.loadReviewList(levelEntity.level))
    }

    /**
     * A nested class that holds the fragment explicitly and reaches into its adapter and
     * stickyPosition.
     */
    private class StickyHeaderClickListener(
        private val container: StickyHeadContainer,
        private val fragment: ReviewListFragment
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            // Uses the position stored by onHeaderChanged. If that row is not a milestone, nothing
            // toggles, but the click is still tracked.
            val levelItem = fragment.sessionAdapter.getItem(fragment.stickyPosition) as? ReviewListAdapter.MilestoneItem
            if (levelItem != null) {
                if (!levelItem.isExpandable()) {
                    ToastUtil.show(container.context, R.string.review_list_session_lock)
                } else if (levelItem.isExpanded) {
                    fragment.sessionAdapter.collapse(fragment.stickyPosition)
                } else {
                    fragment.sessionAdapter.expand(fragment.stickyPosition)
                }
            }
            BehaviorTracker.trackClick(view)
        }
    }

    private class StickyHeaderDataCallback(
        private val container: StickyHeadContainer,
        private val titleView: TextView,
        private val fragment: ReviewListFragment
    ) : StickyHeadContainer.HeaderCallback {

        /**
         * Stores the position before the type check, so the click listener sees it even when the
         * row is not a milestone.
         */
        override fun onHeaderChanged(position: Int) {
            fragment.stickyPosition = position
            val levelItem = fragment.sessionAdapter.data[position] as? ReviewListAdapter.MilestoneItem ?: return
            titleView.text = levelItem.getMilestoneTitle(container.context)
            // Unlocked milestones get the default colour and locked ones the tip colour. The
            // trailing icon is a lock for locked groups, an up arrow when expanded, and a down
            // arrow otherwise.
            titleView.setTextColor(
                ContextCompat.getColor(container.context, if (levelItem.isExpandable()) R.color.dft else R.color.tip)
            )
            titleView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                when {
                    !levelItem.isExpandable() -> ContextCompat.getDrawable(container.context, R.drawable.darwin_ic_lock_s_dark)
                    levelItem.isExpanded -> ContextCompat.getDrawable(container.context, R.drawable.darwin_ic_cell_arrow_up_dark)
                    else -> ContextCompat.getDrawable(container.context, R.drawable.darwin_ic_cell_arrow_down_dark)
                },
                null
            )
        }
    }
}
