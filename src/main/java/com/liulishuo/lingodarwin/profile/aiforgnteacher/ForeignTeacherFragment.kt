/*
 * Hosts one tab of the foreign-teacher list, chosen by the tab index argument: index 1 is the
 * second tab, and any other value is the first. onViewCreated reads the level and index arguments,
 * builds the presenter with this fragment, wires the list, drawer and selector, and then loads
 * data. The public show and hide methods switch between the loading container, its LoadingLayout,
 * the empty view and the list. Each one returns silently when there is no view. Only the first tab
 * gets the level drawer, the level selector and the scroll-driven milestone hint; the second tab
 * hides the drawer container and the selector.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher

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
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

class ForeignTeacherFragment : BaseFragment() {

    /**
     * Set in onViewCreated. onEvent before that throws UninitializedPropertyAccessException, which
     * is why onDestroyView checks isInitialized first.
     */
    private lateinit var presenter: IForeignTeacherContract.ForeignTeacherPresenterContract
    private var tabIndex = 0
    private val adapter = ForeignTeacherAdapter()
    /**
     * Also the number of entries in the level drawer, since the drawer lists levels 1 through this
     * value.
     */
    private var currentLevel = 1

    fun showLoading() {
        val rootView = view ?: return
        rootView.findViewById<FrameLayout>(R.id.foreignTeacherLoadingContainer).visibility = View.VISIBLE
        rootView.findViewById<LoadingLayout>(R.id.foreignTeacherLoading).visibility = View.VISIBLE
        rootView.findViewById<LoadingLayout>(R.id.foreignTeacherLoading).showLoading()
        rootView.findViewById<LinearLayout>(R.id.foreignTeacherEmpty).visibility = View.INVISIBLE
    }

    fun showError() {
        val rootView = view ?: return
        rootView.findViewById<FrameLayout>(R.id.foreignTeacherLoadingContainer).visibility = View.VISIBLE
        rootView.findViewById<LoadingLayout>(R.id.foreignTeacherLoading).showLoadError()
        // Retry goes back through loadData, so it uses the same tab-specific presenter call as the
        // first load.
        rootView.findViewById<LoadingLayout>(R.id.foreignTeacherLoading).setRetryCallback {
            loadData()
        }
    }

    fun hideLoading() {
        val rootView = view ?: return
        // INVISIBLE rather than GONE, so the container keeps its layout space.
        rootView.findViewById<FrameLayout>(R.id.foreignTeacherLoadingContainer).visibility = View.INVISIBLE
        rootView.findViewById<LoadingLayout>(R.id.foreignTeacherLoading).showSuccess()
    }

    fun showEmpty() {
        val rootView = view ?: return
        rootView.findViewById<FrameLayout>(R.id.foreignTeacherLoadingContainer).visibility = View.VISIBLE
        // The empty state hides the spinner but keeps the container visible as its backdrop.
        rootView.findViewById<LoadingLayout>(R.id.foreignTeacherLoading).visibility = View.INVISIBLE
        rootView.findViewById<LinearLayout>(R.id.foreignTeacherEmpty).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.foreignTeacherEmptyText).setText(R.string.foreign_teacher_empty)
    }

    fun showItems(data: List<ForeignTeacherItem>) {
        // This is the same list that updateMilestoneHint reads on each scroll.
        adapter.data = data
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_foreign_teacher, container, false)
        // When the switch is on, the fragment returns whatever view notifyViewCreated gives back
        // instead of the inflated one.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, view)
        } else {
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to level 1 and tab 0. For example, with no bundle at all,
        // the fragment opens the first tab at level 1.
        currentLevel = arguments?.getInt("arg.foreignteacher.current.level", 1) ?: 1
        tabIndex = arguments?.getInt("arg.foreignteacher.fragment.index", 0) ?: 0
        // The presenter must exist before the setup calls and loadData, because the drawer click
        // and loadData both use it. The last flag is true for the first tab.
        presenter = ForeignTeacherPresenter(currentLevel, this, !isSecondTab())
        setupList()
        setupDrawer()
        setupLevelSelector()
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (::presenter.isInitialized) {
            presenter.onDestroy()
        }
    }

    internal fun onEvent(event: ForeignTeacherResultEvent) {
        // Passes the tab mode along so the presenter can tell which tab received the result.
        presenter.setItemSelected(event, isSecondTab())
    }

    fun closeLevelList() {
        view?.findViewById<DimDrawerLayout>(R.id.foreignTeacherLevelListContainer)?.hide()
    }

    private fun setupList() {
        val rootView = view ?: return
        rootView.findViewById<RecyclerView>(R.id.foreignTeacherList).adapter = adapter
        val layoutManager = LinearLayoutManager(requireContext())
        rootView.findViewById<RecyclerView>(R.id.foreignTeacherList).layoutManager = layoutManager
        if (!isSecondTab()) {
            rootView.findViewById<RecyclerView>(R.id.foreignTeacherList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateMilestoneHint(layoutManager)
                }
            })
        }
    }

    private fun isSecondTab(): Boolean {
        return tabIndex == 1
    }

    // Shows the description of the nearest milestone item (type 1) above the first visible position.
    private fun updateMilestoneHint(layoutManager: LinearLayoutManager) {
        val rootView = view ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        // NO_POSITION (-1) and 0 both fail this check and hide the hint. The upper bound keeps
        // subList in range. For example, with items of types [1 "A", 0, 0, 1 "B", 0] and
        // firstVisible 4, the search covers indices 3 down to 0 and shows "B".
        if (firstVisible > 0 && firstVisible <= adapter.data.size) {
            val milestone = adapter.data.subList(0, firstVisible).reversed().firstOrNull { it.type == 1 }
            val desc = milestone?.desc
            // When no milestone or description is found, the method returns without touching the
            // hint, so it keeps whatever it last showed.
            if (desc != null) {
                rootView.findViewById<TextView>(R.id.foreignTeacherMilestoneHinter).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.foreignTeacherMilestoneHinter).text = desc
            }
            return
        }
        rootView.findViewById<TextView>(R.id.foreignTeacherMilestoneHinter).visibility = View.INVISIBLE
    }

    private fun setupDrawer() {
        val rootView = view ?: return
        if (isSecondTab()) {
            rootView.findViewById<DimDrawerLayout>(R.id.foreignTeacherLevelListContainer).visibility = View.GONE
            return
        }
        rootView.findViewById<RecyclerView>(R.id.drawer).layoutManager = LinearLayoutManager(requireContext())
        val levelAdapter = ForeignTeacherLevelAdapter()
        // The levels are 1..currentLevel, and only the last one starts selected. For example,
        // currentLevel 3 gives [1 off, 2 off, 3 on]. A currentLevel below 1 gives an empty drawer.
        levelAdapter.data = (1..currentLevel).mapIndexed { index, level ->
            ForeignTeacherLevel(level, index + 1 == currentLevel)
        }.toMutableList()
        levelAdapter.setOnItemClickListener(View.OnClickListener { clicked ->
            if (clicked != null) {
                // The tag is the ForeignTeacherLevel that ForeignTeacherLevelHolder.bind stored on
                // the row.
                val level = clicked.tag as? ForeignTeacherLevel
                if (level != null) {
                    presenter.onLevelSelected(level.levelNum)
                    rootView.findViewById<TextView>(R.id.foreignTeacherLevelMoreLabel).text =
                        getString(R.string.free_talk_level_label, level.levelNum)
                    rootView.findViewById<DimDrawerLayout>(R.id.foreignTeacherLevelListContainer).toggle()
                    for (item in levelAdapter.data) {
                        item.selected = false
                    }
                    // Indexing by levelNum - 1 depends on the list holding contiguous levels
                    // starting at 1, as built above.
                    levelAdapter.data[level.levelNum - 1].selected = true
                    // The items were changed in place, which bypasses the adapter's data setter,
                    // so the refresh is requested here.
                    levelAdapter.notifyDataSetChanged()
                }
            }
            BehaviorTracker.reportClick(clicked)
        })
        // While the drawer is open, the arrow points up and the activity's swipe is disabled;
        // closing the drawer reverses both.
        rootView.findViewById<DimDrawerLayout>(R.id.foreignTeacherLevelListContainer).onStateChangeListener = object : DimDrawerLayout.OnStateChangeListener {
            override fun onShow() {
                rotateDrawerArrow(true)
                (activity as? ForeignTeacherActivity)?.setSwipeEnabled(false)
            }

            override fun onHide() {
                rotateDrawerArrow(false)
                (activity as? ForeignTeacherActivity)?.setSwipeEnabled(true)
            }
        }
        rootView.findViewById<RecyclerView>(R.id.drawer).adapter = levelAdapter
    }

    private fun setupLevelSelector() {
        val rootView = view ?: return
        if (isSecondTab()) {
            rootView.findViewById<FrameLayout>(R.id.foreignTeacherLevelSelector).visibility = View.GONE
            return
        }
        // The label starts at the argument level and is later updated by drawer clicks.
        rootView.findViewById<TextView>(R.id.foreignTeacherLevelMoreLabel).text =
            getString(R.string.free_talk_level_label, currentLevel)
        rootView.findViewById<FrameLayout>(R.id.foreignTeacherLevelSelector).setOnClickListener { clicked ->
            rootView.findViewById<DimDrawerLayout>(R.id.foreignTeacherLevelListContainer).toggle()
            BehaviorTracker.reportClick(clicked)
        }
    }

    private fun rotateDrawerArrow(show: Boolean) {
        val rootView = view ?: return
        val drawerArrow = rootView.findViewById<ImageView>(R.id.foreignTeacherLevelMore)
        // The arrow turns to 180 degrees when the drawer opens and back to 0 when it closes.
        val target = if (show) 180.0 else 0.0
        val springSystem = (activity as? BaseActivity)?.springSystem
        // No rotation happens when the activity is not a BaseActivity or has no spring system.
        if (springSystem != null) {
            RotationSpringAnimator.create(springSystem)
                .setSpringConfig(500, 50, 0.0)
                .setTargets(drawerArrow)
                .setCurrentValue(drawerArrow.rotation)
                .animateTo(target)
        }
    }

    // The second tab loads through the presenter's confirm step instead of a plain fetch.
    private fun loadData() {
        if (isSecondTab()) {
            presenter.onConfirm()
        } else {
            presenter.fetchData()
        }
    }

    companion object
}
