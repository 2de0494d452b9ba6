/*
 * Shows the review sessions of one level in a list, with a dropdown for picking another level.
 * onViewCreated reads the starting level from the arguments, records it, builds the list and asks
 * LevelListPresenter to load it. The presenter then calls back showLoading, showEmpty, hideLoading
 * or showReviewList. currentLevelEntity is the shared state: each load and each retry uses the
 * level stored there, and the list entries are tagged with it.
 */
package com.liulishuo.lingodarwin.review.fragment.reviewlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.activity.HiFiveReviewDetailActivity
import com.liulishuo.lingodarwin.review.adapter.HifiListAdapter
import com.liulishuo.lingodarwin.review.adapter.HifiListEntity
import com.liulishuo.lingodarwin.review.model.reviewlist.ReviewListHifiModel
import com.liulishuo.lingodarwin.review.presenter.view.HifiReviewListView
import com.liulishuo.lingodarwin.review.presenter.view.LevelListPresenter
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingodarwin.ui.widget.dropdownlevelview.DropDownLevelView
import com.liulishuo.lingodarwin.ui.widget.dropdownlevelview.DropdownLevel
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class HifiReviewListFragment : BaseFragment(), HifiReviewListView {

    /**
     * Created lazily because requireContext() only works once the fragment is attached. The
     * adapter is held by the fragment, so it outlives any single view.
     */
    private val sessionAdapter by lazy {
        HifiListAdapter(requireContext())
    }

    private val reviewListPresenter by lazy {
        LevelListPresenter(this)
    }

    /**
     * This must be set by setCurrentLevel before anything reads it. Reading it earlier throws, so
     * onViewCreated sets it before the first load.
     */
    private lateinit var currentLevelEntity: DropdownLevel

    /**
     * The adapter outlives the view, so a recreated view would otherwise add the header and footer
     * spacers a second time.
     */
    private var gapsAdded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = layoutInflater.inflate(
            R.layout.fragment_review_list_hifi_english,
            container,
            false
        )
        // When the Thanos switch matches this fragment, the view returned by the dispatcher is
        // used in place of the inflated one.
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.getMicroSecondTime(),
                thanos_random_page_id_fragment_sakurajiang,
                view
            )
        } else view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument bundle or a missing key both fall back to level 0.
        val level = arguments?.getInt("extra.level", 0) ?: 0
        val dropdownLevelEntity = DropdownLevel(level, level, false)

        // The callback reads currentLevelEntity only when retry is pressed. It therefore reloads
        // the level chosen most recently, not the starting one.
        view.findViewById<LoadingLayout>(R.id.loadingLayout).setRetryCallback {
            loadSessions(currentLevelEntity)
        }
        setCurrentLevel(dropdownLevelEntity)
        setupRecyclerView()
        loadSessions(dropdownLevelEntity)
    }

    private fun setCurrentLevel(dropdownLevelEntity: DropdownLevel) {
        currentLevelEntity = dropdownLevelEntity
        view?.findViewById<DropDownLevelView>(R.id.dropDownLevelView)
            ?.setLabel(dropdownLevelEntity)
    }

    private fun setupRecyclerView() {
        val view = view ?: return
        sessionAdapter.setOnItemClickListener { _, _, position ->
            val item = sessionAdapter.getItem(position) ?: return@setOnItemClickListener
            val sessionId = item.hifiSession.id
            // A session id that is null, empty or "0" makes the click do nothing.
            when (sessionId) {
                null, "", "0" -> {
                }
                else -> {
                    if (item.hifiSession.unlock) {
                        doUmsAction(
                            "click_to_review_detail",
                            "darwin_session_id" to sessionId
                        )
                        HiFiveReviewDetailActivity.launch(requireActivity(), sessionId)
                    } else {
                        ToastUtil.showResText(
                            requireContext(),
                            if (item.hifiSession.subscribed) R.string.hifi_sesssion_locked_tip else R.string.hifi_subscription_expired_tip
                        )
                    }
                }
            }
        }

        // top margin
        val gap = layoutInflater.inflate(R.layout.view_review_list_gap, null)
        gap.layoutParams = RecyclerView.LayoutParams(
            MATCH_PARENT,
            DensityUtil.dip2px(gap.context, 10.0f)
        )
        // The header spacer is 10dp tall and spans the full width.
        if (!gapsAdded) sessionAdapter.addHeaderView(gap)

        // bottom margin
        val bottomBreathingRoom = View(context)
        // The footer has zero width and only adds 80dp of space below the last item.
        bottomBreathingRoom.layoutParams = RecyclerView.LayoutParams(
            0,
            DensityUtil.dip2px(bottomBreathingRoom.context, 80.0f)
        )
        if (!gapsAdded) sessionAdapter.addFooterView(bottomBreathingRoom)
        gapsAdded = true

        view.findViewById<RecyclerView>(R.id.hifiRecyclerView)
            .apply {
                // The list stays hidden until showEmpty makes it visible.
                visibility = View.GONE
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context)
                adapter = sessionAdapter
            }
    }

    private fun loadSessions(dropdownLevelEntity: DropdownLevel) {
        addSubscription(
            reviewListPresenter.loadList(dropdownLevelEntity)
        )
    }

    override fun showLoading() {
        val view = view ?: return
        view.findViewById<LoadingLayout>(R.id.loadingLayout).showLoading()
        view.findViewById<RecyclerView>(R.id.hifiRecyclerView)
            .visibility = View.GONE
    }

    override fun showEmpty() {
        val view = view ?: return
        view.findViewById<RecyclerView>(R.id.hifiRecyclerView)
            .visibility = View.VISIBLE
        view.findViewById<LoadingLayout>(R.id.loadingLayout).showSuccess()
    }

    override fun hideLoading() {
        val view = view ?: return
        // This is reached on failure. It shows the layout in its error state, and the retry
        // callback set in onViewCreated reloads from there.
        view.findViewById<LoadingLayout>(R.id.loadingLayout)
            ?.apply {
                visibility = View.VISIBLE
                showLoadError()
            }
    }

    override fun showReviewList(data: ReviewListHifiModel) {
        // Builds one dropdown entry per level from 1 to maxLevel. Only the level that was returned
        // is flagged. For example, maxLevel 3 and level 2 give entries 1, 2 and 3, with only 2
        // marked true. A maxLevel below 1 gives an empty list.
        val levels = (1..data.maxLevel)
            .map { num ->
                DropdownLevel(num, num, num == data.level)
            }

        // The current level is taken from the response, so the entries built below carry the level
        // that was returned.
        setCurrentLevel(DropdownLevel(data.level, data.level, false))

        sessionAdapter.setNewData(
            data.sessions.map { session ->
                HifiListEntity(
                    hifiSession = session,
                    level = currentLevelEntity.level
                )
            }
        )

        // Picking a level updates the label and currentLevelEntity before reloading. A later retry
        // then uses the new level.
        view?.findViewById<DropDownLevelView>(R.id.dropDownLevelView)
            ?.setData(
                anchorView = view?.findViewById<RecyclerView>(R.id.hifiRecyclerView),
                levels = levels,
                onSelected = { entity ->
                    setCurrentLevel(entity)
                    loadSessions(entity)
                }
            )
    }
}
