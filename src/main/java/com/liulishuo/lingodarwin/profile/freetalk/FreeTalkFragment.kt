/*
 * Shows one tab of a free-talk screen: a list of talk items with loading, error and empty overlays
 * and, on the main tab, a level drawer and a milestone hint that follows scrolling. onViewCreated
 * reads the level and tab index from the arguments and builds a presenter that gets this fragment
 * as its view. That presenter's fetch results come back through showLoading, showError,
 * hideLoading, showEmpty and showItems. Tab index 1 is the award tab, which hides the level
 * selector and drawer and adds no scroll listener. Picking a level in the drawer passes it to the
 * presenter, updates the selector label and moves the selection mark.
 */
package com.liulishuo.lingodarwin.profile.freetalk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.ui.animation.RotationSpringAnimator
import com.liulishuo.lingodarwin.ui.widget.DimDrawerLayout
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout

class FreeTalkFragment : BaseFragment(), FreeTalkContract.View {

    /**
     * Assigned only in onViewCreated, so any call through it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: FreeTalkContract.Presenter
    /**
     * 0 for the main tab and 1 for the award tab, taken from the fragment arguments.
     */
    private var tabIndex = 0
    private val adapter = FreeTalkAdapter()
    /**
     * Highest level offered. The drawer lists every level from 1 up to this value, and the
     * selector label starts on it.
     */
    private var currentLevel = 1

    /**
     * Picks the fetch for this tab. It runs on the first load and again from the error view's
     * retry button.
     */
    private fun loadData() {
        if (isAwardTab()) {
            presenter.fetchAwardData()
        } else {
            presenter.fetchData()
        }
    }

    /**
     * Hides the empty view as well, so a reload after an empty result doesn't show both at once.
     */
    override fun showLoading() {
        val view = view ?: return
        view.findViewById<FrameLayout>(R.id.freeTalkLoadingContainer).visibility = View.VISIBLE
        view.findViewById<LoadingLayout>(R.id.freeTalkLoading).visibility = View.VISIBLE
        view.findViewById<LoadingLayout>(R.id.freeTalkLoading).showLoading()
        view.findViewById<LinearLayout>(R.id.freeTalkEmpty).visibility = View.INVISIBLE
    }

    /**
     * The retry callback calls loadData, so it repeats the same tab-specific fetch.
     */
    override fun showError() {
        val view = view ?: return
        view.findViewById<FrameLayout>(R.id.freeTalkLoadingContainer).visibility = View.VISIBLE
        view.findViewById<LoadingLayout>(R.id.freeTalkLoading).showLoadError()
        view.findViewById<LoadingLayout>(R.id.freeTalkLoading).setRetryCallback { loadData() }
    }

    override fun hideLoading() {
        val view = view ?: return
        view.findViewById<FrameLayout>(R.id.freeTalkLoadingContainer).visibility = View.INVISIBLE
        view.findViewById<LoadingLayout>(R.id.freeTalkLoading).showSuccess()
    }

    /**
     * The loading view is hidden and the empty text depends on the tab.
     */
    override fun showEmpty() {
        val view = view ?: return
        view.findViewById<FrameLayout>(R.id.freeTalkLoadingContainer).visibility = View.VISIBLE
        view.findViewById<LoadingLayout>(R.id.freeTalkLoading).visibility = View.INVISIBLE
        view.findViewById<LinearLayout>(R.id.freeTalkEmpty).visibility = View.VISIBLE
        val emptyText = if (isAwardTab()) R.string.free_talk_award_empty else R.string.free_talk_main_empty
        view.findViewById<TextView>(R.id.freeTalkEmptyText).setText(emptyText)
    }

    override fun showItems(data: List<FreeTalkItem>) {
        this.adapter.data = data
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_free_talk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads both arguments before the presenter is built, because the presenter takes the
        // level and a main-tab flag. Setup runs before loadData so that the list adapter and
        // drawer exist when results arrive.
        currentLevel = arguments?.getInt("arg.freetalk.current.level", 1) ?: 1
        tabIndex = arguments?.getInt("arg.freetalk.fragment.index", 0) ?: 0
        presenter = FreeTalkPresenter(currentLevel, this, !isAwardTab())
        setupList()
        setupLevelDrawer()
        setupLevelSelector()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Skipped when onViewCreated never ran and the presenter was never assigned.
        if (::presenter.isInitialized) {
            presenter.onDestroy()
        }
    }

    /**
     * Needs onViewCreated to have run first, since it uses the presenter.
     */
    fun handleEvent(event: FreeTalkResultEvent) {
        presenter.onLevelSelected(event)
    }

    fun hideLevelList() {
        view?.findViewById<DimDrawerLayout>(R.id.freeTalkLevelListContainer)?.hide()
    }

    private fun setupList() {
        val view = view ?: return
        view.findViewById<RecyclerView>(R.id.freeTalkList).adapter = this.adapter
        val layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<RecyclerView>(R.id.freeTalkList).layoutManager = layoutManager
        // Only the main tab tracks milestones while scrolling.
        if (!isAwardTab()) {
            view.findViewById<RecyclerView>(R.id.freeTalkList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateMilestoneHint(layoutManager)
                }
            })
        }
    }

    // tab 1 lists the awarded talks
    private fun isAwardTab(): Boolean {
        return tabIndex == 1
    }

    /**
     * Shows the description of the nearest type-1 item above the first visible row. Example: with
     * types [0,1,0,1] and first visible position 3, subList(0,3) reversed is items 2,1,0, so item
     * 1's desc is shown.
     */
    private fun updateMilestoneHint(layoutManager: LinearLayoutManager) {
        val view = view ?: return
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        if (firstVisiblePos > 0 && firstVisiblePos <= adapter.data.size) {
            // nearest milestone item above the first visible one
            val milestone = adapter.data.subList(0, firstVisiblePos).reversed().firstOrNull { it.type == 1 }
            // If no milestone is found or its desc is null, the hint keeps whatever state it had.
            val desc = milestone?.desc ?: return
            view.findViewById<TextView>(R.id.freeTalkMilestoneHinter).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.freeTalkMilestoneHinter).text = desc
            return
        }
        // Reached when the first visible position is 0, NO_POSITION (-1) or past the data size.
        view.findViewById<TextView>(R.id.freeTalkMilestoneHinter).visibility = View.INVISIBLE
    }

    private fun setupLevelDrawer() {
        val rootView = view ?: return
        if (isAwardTab()) {
            rootView.findViewById<DimDrawerLayout>(R.id.freeTalkLevelListContainer).visibility = View.GONE
            return
        }
        rootView.findViewById<RecyclerView>(R.id.drawer).layoutManager = LinearLayoutManager(requireContext())
        val levelAdapter = FreeTalkLevelAdapter()
        // Example: currentLevel 3 gives levels [1,2,3] with only level 3 selected, so the entry
        // for level n sits at index n-1.
        levelAdapter.data = (1..currentLevel).mapIndexed { index, level ->
            FreeTalkLevel(level, index + 1 == currentLevel)
        }.toMutableList()
        levelAdapter.setOnItemClickListener(View.OnClickListener { clickedView ->
            val level = clickedView?.tag as? FreeTalkLevel
            if (level != null) {
                presenter.selectLevel(level.levelNum)
                rootView.findViewById<TextView>(R.id.freeTalkLevelMoreLabel).text =
                    getString(R.string.free_talk_level_label, level.levelNum)
                rootView.findViewById<DimDrawerLayout>(R.id.freeTalkLevelListContainer).toggle()
                for (item in levelAdapter.data) {
                    item.selected = false
                }
                // Relies on the index n-1 layout built above.
                levelAdapter.data[level.levelNum - 1].selected = true
                // The items were changed in place, which the data setter never sees, so the
                // refresh is requested here.
                levelAdapter.notifyDataSetChanged()
            }
        })
        rootView.findViewById<DimDrawerLayout>(R.id.freeTalkLevelListContainer).onStateChangeListener = object : DimDrawerLayout.OnStateChangeListener {
            // While the drawer is open, swiping is turned off on the hosting FreeTalkActivity. It
            // is turned back on when the drawer hides.
            override fun onShow() {
                animateDrawerArrow(true)
                (activity as? FreeTalkActivity)?.setSwipeEnabled(false)
            }

            override fun onHide() {
                animateDrawerArrow(false)
                (activity as? FreeTalkActivity)?.setSwipeEnabled(true)
            }
        }
        rootView.findViewById<RecyclerView>(R.id.drawer).adapter = levelAdapter
    }

    private fun setupLevelSelector() {
        val view = view ?: return
        if (isAwardTab()) {
            view.findViewById<FrameLayout>(R.id.freeTalkLevelSelector).visibility = View.GONE
            return
        }
        // Starts on the level passed in. The drawer's click handler rewrites it after each pick.
        view.findViewById<TextView>(R.id.freeTalkLevelMoreLabel).text = getString(R.string.free_talk_level_label, currentLevel)
        val levelSelectorClickListener = LevelSelectorClickListener(view)
        view.findViewById<FrameLayout>(R.id.freeTalkLevelSelector).setOnClickListener(levelSelectorClickListener)
    }

    private fun animateDrawerArrow(show: Boolean) {
        val view = view ?: return
        val drawerArrow = view.findViewById<ImageView>(R.id.freeTalkLevelMore)
        val targetRotation = if (show) 180.0 else 0.0
        // When the activity is not a BaseActivity, the arrow is left unanimated.
        val springSystem = (activity as? BaseActivity)?.springSystem ?: return
        RotationSpringAnimator.create(springSystem)
            .setSpringConfig(500, 50, 0.0)
            .setTargets(drawerArrow)
            .setCurrentValue(drawerArrow.rotation)
            .animateTo(targetRotation)
    }

    companion object
}
