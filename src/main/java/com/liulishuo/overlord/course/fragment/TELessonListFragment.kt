/*
 * Shows the lesson list of one pack: onCreate reads the pack id from the arguments, and
 * onViewCreated builds the list and then loads the pack info. The request runs on the network
 * scheduler, and its result is delivered on the main scheduler to the adapter. The scroll listener
 * adds up scroll deltas in scrollY, and that total decides the status bar color and whether the
 * top bar clTop shows. If the load fails, an error view replaces the list, and tapping it retries
 * the load. Tapping a lesson opens a web page with the session block id and the pack id.
 */
package com.liulishuo.overlord.course.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.brick.util.DisplayUtil
import com.liulishuo.lingodarwin.api.AppApi
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.base.BaseActivity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.modal.ModalObserver
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.ui.util.setLightStatusBar
import com.liulishuo.lingodarwin.ui.util.setStatusBarColor
import com.liulishuo.overlord.course.CourseResources
import com.liulishuo.overlord.course.adapter.TelessonAdapter
import com.liulishuo.overlord.course.api.CourseService
import com.liulishuo.overlord.course.model.PackInfo
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.course_fragment_telesson_list.*

class TELessonListFragment : BaseFragment(CourseResources.Layout2.course_fragment_telesson_list) {

    private lateinit var context: BaseActivity
    private lateinit var teLessonAdapter: TelessonAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    // Running sum of every vertical dy the list reports, so any value above 0 means the list has
    // left its top position.
    private var scrollY = 0
    // Stays null only when the fragment has no arguments; Bundle.getLong returns 0 when the key is
    // missing.
    private var packId: Long? = null

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle?): TELessonListFragment {
            return TELessonListFragment().apply {
                this.arguments = arguments
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            packId = arguments?.getLong("extra_pack_id")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        fetchData()
    }

    // onAttach runs before onCreate and onViewCreated, so this field is set before initView uses
    // it; the cast throws if the host is not a BaseActivity.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context as BaseActivity
    }

    private fun initView() {
        // Every smoothScrollToPosition call on this list goes through SpeedScroller instead of the
        // default scroller.
        linearLayoutManager = object : LinearLayoutManager(context) {
            override fun smoothScrollToPosition(
                recyclerView: RecyclerView,
                state: RecyclerView.State,
                position: Int
            ) {
                SpeedScroller(recyclerView, recyclerView.context).apply {
                    targetPosition = position
                    startSmoothScroll(this)
                }
            }
        }

        rvContent.layoutManager = linearLayoutManager
        teLessonAdapter = TelessonAdapter(context)
        rvContent.adapter = teLessonAdapter

        val spacing = TopSpacingDecoration()
        rvContent.addItemDecoration(spacing)

        rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // For example, scrolling down 120 px and back up 120 px brings the sum to 0, which
                // restores the transparent bar and hides clTop.
                scrollY += dy
                if (scrollY > 0) {
                    showWhiteStatusBar()
                    clTop.visibility = View.VISIBLE
                } else {
                    resetStatusBar()
                    clTop.visibility = View.GONE
                }
            }
        })
        // Both close icons share this listener, which closes through the activity's back handling
        // and then reports the click.
        val clickListener = View.OnClickListener { view ->
            context.onBackPressed()
            BehaviorTracker.reportClick(view)
        }
        ivClose.setOnClickListener(clickListener)
        ivCloseScrolled.setOnClickListener(clickListener)

        // clTop is cast so the array's element type is View, which lets it be spread into the
        // vararg below.
        val spaces = arrayOf(
            sp10,
            sp20,
            sp45,
            clTop as View
        )
        setStatusBarColor(context, Color.TRANSPARENT, *spaces)

        // The flag is false here and in resetStatusBar and true only in showWhiteStatusBar, so it
        // follows the white background.
        context.window.decorView.setLightStatusBar(false)
    }

    private fun resetStatusBar() {
        setStatusBarColor(context, Color.TRANSPARENT)
        context.window.decorView.setLightStatusBar(false)
    }

    private fun showWhiteStatusBar() {
        setStatusBarColor(
            context,
            ContextCompat.getColor(requireContext(), CourseResources.Color2.lls_white)
        )
        context.window.decorView.setLightStatusBar(true)
    }

    // Each call builds a new service and subscription and hands it to addDisposable; a retry from
    // showErrorView calls this again.
    private fun fetchData() {
        val observable = DWApi.createService(CourseService::class.java)
            .getPackInfo(packId)
            .subscribeOn(SchedulerProvider.networkScheduler)
            .observeOn(SchedulerProvider.mainScheduler)
        // The super calls run ModalObserver's own handling before the result is bound or the error
        // view is shown.
        val subscriber = object : ModalObserver<PackInfo>(context) {
            override fun onNext(packInfo: PackInfo) {
                super.onNext(packInfo)
                bindPackInfo(packInfo)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                showErrorView()
            }
        }
        addDisposable(observable.subscribeWith(subscriber))
    }

    private fun bindPackInfo(packInfo: PackInfo) {
        teLessonAdapter.packInfo = packInfo
        teLessonAdapter.setOnItemClickListener(object : TelessonAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // A tap does nothing when packId is null or when getSessionBlock has no block for
                // that position.
                packId?.let { id ->
                    teLessonAdapter.getSessionBlock(position)?.let { sessionBlock ->
                        ServiceLocator.getApi(AppApi::class.java)
                            .openWebPage(context, sessionBlock.id, id.toString())
                    }
                }
            }
        })
        // The whole list is redrawn because packInfo replaces all of the adapter's data at once.
        teLessonAdapter.notifyDataSetChanged()
    }

    private fun showErrorView() {
        // The click handler set below hides this view, shows the list again and refetches, so each
        // failure gets one retry tap.
        rlError.visibility = View.VISIBLE
        rvContent.visibility = View.GONE
        rlError.setOnClickListener { view ->
            rlError.visibility = View.GONE
            rvContent.visibility = View.VISIBLE
            fetchData()
            BehaviorTracker.reportClick(view)
        }
    }

    // Smooth scroller that takes twice the default time per pixel.
    private class SpeedScroller : LinearSmoothScroller {

        private val view: RecyclerView

        constructor(view: RecyclerView, context: Context) : super(context) {
            this.view = view
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // The value is milliseconds per pixel, so doubling it halves the speed: at 0.1 ms/px
            // by default, a 1000 px scroll takes 200 ms instead of 100 ms.
            return super.calculateSpeedPerPixel(displayMetrics) * 2
        }
    }

    // No top offset for the first item, a small one for the second, a larger one for the rest.
    class TopSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Views without an adapter position, such as one being removed (NO_POSITION, -1), fall
            // through to the else branch and get 28 dp.
            when (val index = parent.getChildAdapterPosition(view)) {
                1 -> {
                    outRect.top = DisplayUtil.dp2px(6f)
                }
                0 -> {
                }
                else -> outRect.top = DisplayUtil.dp2px(28f)
            }
        }
    }
}
