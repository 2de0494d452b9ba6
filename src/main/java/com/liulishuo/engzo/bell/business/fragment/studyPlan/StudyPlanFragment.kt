/*
 * Shows the study plan screen by observing the view model's loading, refresh, error and
 * wrapped-data LiveData, and filling a RecyclerView through a lazily installed
 * BellStudyPlanAdapter. Each wrapped-data value builds a process tree from ProcessorHolder:
 * StudyPlanDataDispatcher first, then, at most once per display, ShowFinishTodayDialogProcess and
 * FeedbackPopProcess. The displayHandled flag guards that chain and is cleared by the tree's stop
 * listener. A floating ad is shown only when its image has loaded and data exists. The
 * share-result listener lives from onCreate to onDestroy, while the LiveData observers follow the
 * view lifecycle.
 */
package com.liulishuo.engzo.bell.business.fragment.studyPlan

import com.liulishuo.engzo.bell.business.common.animateWith
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.switchMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.activity.BellEntranceActivity
import com.liulishuo.engzo.bell.business.adapter.BellStudyPlanAdapter
import com.liulishuo.engzo.bell.business.common.BellUserAnswerManager
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.combineLatest
import com.liulishuo.engzo.bell.business.event.ReloadStudyPlanEvent
import com.liulishuo.engzo.bell.business.event.ShareResultEvent
import com.liulishuo.engzo.bell.business.logging.BellStudyPlanTag
import com.liulishuo.engzo.bell.business.model.AdConfig
import com.liulishuo.engzo.bell.business.model.Treasure
import com.liulishuo.engzo.bell.business.util.EntranceScroller
import com.liulishuo.engzo.bell.business.viewmodel.BellCommViewModel
import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanData
import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanViewModel
import com.liulishuo.engzo.bell.business.widget.SuspensionLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.storage.AppStorage
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.lingodarwin.center.util.ImageLoader2
import com.liulishuo.lingodarwin.ui.util.ActivityUtil
import com.liulishuo.lingodarwin.ui.util.ScreenHelper
import com.liulishuo.lingodarwin.ui.util.updateMargin
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import com.liulishuo.ui.widget.SafeLottieAnimationView

/**
 * 课程路径，负责管理课程条目
 */
class StudyPlanFragment : BaseFragment() {

    /**
     * Assigned in onCreate; tryShowStudyPlan is public and checks isInitialized before it reads
     * this.
     */
    lateinit var viewModel: StudyPlanViewModel

    lateinit var bellCommViewModel: BellCommViewModel

    /**
     * Set in onPause only when the goal animation was visible and running; onResume resumes it
     * only then, and a share success clears it because a new animation starts.
     */
    private var resumeAnimationPending = false

    val entranceScroller: EntranceScroller = EntranceScroller()
    /**
     * Checked by both handleWrappedData and tryShowStudyPlan so that only one finish-today chain
     * runs at a time; each chain's stop listener sets it back to false.
     */
    private var displayHandled = false

    /** Marks the study plan's display as handled, so no finish-today chain starts for it. */
    fun setDisplayHandled() {
        displayHandled = true
    }
    /**
     * Set by onActivityResult for a finished lesson and cleared in onPause, so only the onResume
     * that follows that result skips refreshDubbingCourses.
     */
    private var finishedLessonResult = false

    /**
     * Holds only the process built in handleWrappedData, for mayShowShareTip in onResume; the one
     * built in tryShowStudyPlan is not kept here.
     */
    private var planProcessor: ShowFinishTodayDialogProcess? = null

    /**
     * Returns null while the fragment has no view.
     */
    fun getBellGoalView() = view?.findViewById<LottieAnimationView>(R.id.bellGoal)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models are scoped to this fragment, not to its activity.
        viewModel = ViewModelProviders.of(this).get(StudyPlanViewModel::class.java)
        bellCommViewModel = ViewModelProviders.of(this).get(BellCommViewModel::class.java)
        initUmsContext("lesson", "homepage_study")
        // Registered here and removed in onDestroy with the same key and instance, so it outlives
        // the view; the reload branch checks view before acting.
        BellApplication.service.addListener("event.bell_share_result", shareResultListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bell_study_plan, container, false)
        // When the switch is on, the dispatcher's return value replaces the plain inflated view.
        if (ThanosSwitch.isEnabled(this)) {
            return ThanosFragmentDispatcher.notifyViewCreated(
                this, ThanosConfig.current(), R.id.thanos_random_page_id_fragment_sakurajiang, view
            )
        }
        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All observers use viewLifecycleOwner, so they are dropped at onDestroyView and added
        // again for a new view.
        viewModel.loadingStatusLiveData.observe(viewLifecycleOwner, Observer { toggleShimmer(it) })
        // The value of refreshLessonsLiveData is itself a LiveData, and that inner one is
        // observed.
        viewModel.refreshLessonsLiveData.value.observe(viewLifecycleOwner, Observer { handleRefreshLessons(it) })
        viewModel.loadErrorLiveData.observe(viewLifecycleOwner, Observer { handleLoadError(it) })
        viewModel.wrappedDataLiveData.observe(viewLifecycleOwner, Observer { handleWrappedData(it) })
        setupRecyclerView()
        // Clears the adapter and asks the view model for data; results come back through the
        // observers above.
        requestData("onViewCreated")
        // Observers are attached before bindFloatingAd calls fetchAdConfig at its end.
        bindFloatingAd()
        bindForceNewLessons()
    }

    /**
     * Chains ad config to image load to visibility: a new config starts a load, and the load
     * result combined with the wrapped data decides whether the ad image is shown.
     */
    private fun bindFloatingAd() {
        val configLiveData = viewModel.adConfigLiveData
        val dataLiveData = viewModel.wrappedDataLiveData

        // switchMap follows only the LiveData of the latest config, so results from loads of
        // earlier configs are no longer observed.
        val imageLoadLiveData: LiveData<Boolean> = configLiveData.switchMap { adConfig ->
            loadFloatingAdImage(adConfig)
        }

        // AdVisibilityMapper gives true only for a successful load and non-null data; for example,
        // a loaded image with no data yet keeps the ad hidden.
        val showCalculateLiveData = Transformations.map(imageLoadLiveData.combineLatest(dataLiveData), AdVisibilityMapper() )

        // The show event is logged when the image loads, even if the visibility check still hides
        // the ad.
        imageLoadLiveData.observe(viewLifecycleOwner, Observer(::doShowFloatingAdUmsAction))

        showCalculateLiveData.observe(viewLifecycleOwner, Observer { updateFloatingAdVisibility(it) })

        val floatingAdImage = requireView().findViewById<ImageView>(R.id.floatingAdImage)

        floatingAdImage?.setOnClickListener {
            // The URL is read at click time from the current config; with no URL the click is only
            // tracked.
            val floatingAdUrl = configLiveData.value?.floatingAd?.url
            if (floatingAdUrl != null) {
                ServiceLocator.get(WebNavigator::class.java).openApp(it.context, floatingAdUrl)
                val id = viewModel.adConfigLiveData.value?.floatingAd?.id
                // A missing id is sent as the text "null", because toString on a null value gives
                // that.
                doUmsAction("click_float", "id" to id.toString())
                BehaviorTracker.trackClick(it)
            } else {
                BehaviorTracker.trackClick(it)
            }
        }

        // Called last, so the switchMap above already observes the config when it arrives.
        viewModel.fetchAdConfig()
    }

    private fun bindForceNewLessons() {
        // Reads a stored admin flag that defaults to false; without it the button stays in its
        // layout state.
        val forceNewLessons = AppStorage.getBoolean("bell_admin_force_new_lessons", false)
        if (forceNewLessons) {
            requireView().findViewById<SuspensionLayout>(R.id.forceNewLessons)?.visibility = View.VISIBLE
            requireView().findViewById<SuspensionLayout>(R.id.forceNewLessons)?.apply {
                setOnClickListener {
                    // Unlike other requestData calls, this passes isForce as true.
                    requestData("forceNewLessons", true)
                    BehaviorTracker.trackClick(it)
                }
                // The 2 is passed through to setTopAnchor as given.
                setTopAnchor(requireView().findViewById(R.id.bellEntranceTitle), 2)
            }
        }
    }

    private fun updateFloatingAdVisibility(visible: Boolean?) {
        // A null value hides the ad; INVISIBLE keeps the ImageView's layout size while hidden.
        requireView().findViewById<ImageView>(R.id.floatingAdImage)?.visibility = if (visible == true) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }


    /**
     * Only a successful load, true, logs the show event; false and null do nothing.
     */
    private fun doShowFloatingAdUmsAction(show: Boolean?) {
        if (show == true) {
            val floatingAdId = viewModel.adConfigLiveData.value?.floatingAd?.id
            doUmsAction("show_float", "id" to floatingAdId.toString())
        }
    }

    /**
     * Returns a LiveData that holds false at once when there is no config, hasFloatingAd is false
     * or the ad is null; otherwise it stays empty until the load ends and LoadResultConsumer posts
     * the outcome.
     */
    private fun loadFloatingAdImage(config: AdConfig?): LiveData<Boolean> {
        BellStudyPlanTag.debug("[loadAdImage] $config")
        val result = MutableLiveData<Boolean>()
        val ad = config?.floatingAd
        if (config == null || !config.hasFloatingAd || ad == null) {
            result.value = false
        } else {
            // The image loads straight into the floating ad view, and the subscription is handed
            // to addDisposable.
            val subscription = ImageLoader2.loadImageObservable(requireView().findViewById(R.id.floatingAdImage), ad.image)
                .doOnEvent(LoadResultConsumer(result))
                .subscribe()
            addDisposable(subscription)
        }
        return result
    }

    /**
     * Sets up the list layout, per-type spacing, the adapter, the title's status-bar margin and
     * the scroll hook for the entrance title.
     */
    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.studyPlanContentView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.studyPlanContentView).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // Views without an adapter position get no offsets.
                if (position == RecyclerView.NO_POSITION) {
                    return
                }
                val type = getStudyPlanAdapter().getItemViewType(position)
                // Bottom spacing depends on the view type: PLAN_TITLE gets 27dp and
                // STAGE_QUIZ_PROGRESS 45dp, while a LESSON_ITEM gets 4dp below plus 15dp on each
                // side.
                val bottomOffset = when {
                    type == BellStudyPlanAdapter.ViewType.PLAN_TITLE.ordinal -> 27.dp
                    type == BellStudyPlanAdapter.ViewType.STAGE_QUIZ_PROGRESS.ordinal -> 45.dp
                    type == BellStudyPlanAdapter.ViewType.STAGE_QUIZ_REPORT.ordinal ||
                            type == BellStudyPlanAdapter.ViewType.PT_REPORT.ordinal -> {
                        18.dp
                    }

                    type == BellStudyPlanAdapter.ViewType.STUDY_PLAN_TIP.ordinal -> 0
                    type == BellStudyPlanAdapter.ViewType.LESSONS_TITLE.ordinal ||
                            type == BellStudyPlanAdapter.ViewType.LESSON_ITEM.ordinal -> 4.dp

                    else -> 0
                }

                val hOffset = if (type == BellStudyPlanAdapter.ViewType.LESSON_ITEM.ordinal) {
                    15.dp
                } else {
                    0
                }

                outRect.set(hOffset, 0, hOffset, bottomOffset)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.studyPlanContentView).adapter = getStudyPlanAdapter()
        // The status-bar top margin is applied only on API 23 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requireView().findViewById<TextView>(R.id.bellEntranceTitle).updateMargin(
                top =
                ScreenHelper.statusBarHeight()
            )
        }

        // Resets scroller state before scroll events start; each scroll passes its dy and the
        // title view to the scroller.
        entranceScroller.reset()
        requireView().findViewById<RecyclerView>(R.id.studyPlanContentView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                entranceScroller.onScroll(dy, requireActivity(), requireView().findViewById(R.id.bellEntranceTitle))
            }
        })
    }

    /**
     * Runs for every wrapped-data value: it always starts a tree with the data dispatcher, and
     * adds the dialog and feedback steps only under the guard below.
     */
    private fun handleWrappedData(data: StudyPlanData?) {
        BellStudyPlanTag.debug("[handleWrappedData] ${data?.toSimpleString()}")
        val processCenter = ProcessorHolder.lazyProcessor.value
        val startNode = processCenter.createProcessTree()

        // Uses the nullable supplier because data may be null here, which the dispatcher receives
        // as it is.
        val entranceProcess = StudyPlanDataDispatcher(
            fragment = this,
            adapter = getStudyPlanAdapter(),
            recyclerView = requireView().findViewById(R.id.studyPlanContentView),
            dataProvider = StudyPlanDataSupplierAlt(data)
        )

        val entranceNode = startNode.newChain(entranceProcess)

        // Needs display data, no pending treasure tip, and no chain already handling the display;
        // otherwise only the dispatcher runs.
        if (data?.displayData != null && !entranceProcess.shouldShowTreasureTip() && !displayHandled) {
            // Set before the chain starts so that a tryShowStudyPlan call meanwhile returns early.
            displayHandled = true
            planProcessor = ShowFinishTodayDialogProcess(this, data)
            val feedbackPopModel = data.feedbackPopModel
            val feedbackProcess = FeedbackPopProcess(this, feedbackPopModel)


            // Order is dispatcher, then finish-today dialog, then feedback popup.
            entranceNode.append(planProcessor!!).append(feedbackProcess)

            // Frees the guard when the tree stops, so the next data value or tryShowStudyPlan can
            // start a new chain.
            startNode.addStopListener {
                displayHandled = false
            }
        }

        // Started only after every node is appended.
        startNode.start()
    }

    /**
     * A null error hides the error container; a non-null one logs it, shows the container and sets
     * its reload click, which requests data again.
     */
    private fun handleLoadError(e: Throwable?) {
        if (e == null) {
            requireView().findViewById<ConstraintLayout>(R.id.networkErrorContainer).visibility = View.GONE
        } else {
            BellStudyPlanTag.logThrowable(e, "when load data for StudyPlanFragment")
            requireView().findViewById<ConstraintLayout>(R.id.networkErrorContainer).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.viewErrorReload).setOnClickListener {
                requestData("handleError")
                BehaviorTracker.trackClick(it)
            }
        }

    }

    private fun handleRefreshLessons(refresh: Boolean?) {
        // Only true triggers a reload; the scroller is reset along with it.
        if (refresh == true) {
            requestData("handleRefreshLessons")
            entranceScroller.reset()
        }
    }

    /**
     * Null is treated as not loading, which stops the shimmer and hides it.
     */
    private fun toggleShimmer(loading: Boolean?) {
        if (loading == true) {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerContainer).visibility = View.VISIBLE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerContainer).startShimmer()
        } else {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerContainer).stopShimmer()
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerContainer).visibility = View.GONE
        }
    }

    /**
     * Public entry for showing the plan from current data; with fromFinishedLesson true the chain
     * skips the data dispatcher.
     */
    fun tryShowStudyPlan(fromFinishedLesson: Boolean = false) {
        if (!this::viewModel.isInitialized) {
            BellStudyPlanTag.warn("viewModel is not be initialized")
            return
        }
        val studyPlanData = viewModel.wrappedDataLiveData.value
        // Returns early when there is no display data yet or another chain holds the guard.
        if (studyPlanData?.displayData == null || displayHandled) {
            return
        }
        // Taken before the tree is built, like in handleWrappedData, and released by the stop
        // listener below.
        displayHandled = true

        val processor = ProcessorHolder.lazyProcessor.value

        val startNode = processor.createProcessTree()
        val entranceProcess = StudyPlanDataDispatcher(
            fragment = this,
            adapter = getStudyPlanAdapter(),
            recyclerView = requireView().findViewById(R.id.studyPlanContentView),
            dataProvider = StudyPlanDataSupplier(studyPlanData)
        )
        val planProcess = ShowFinishTodayDialogProcess(this, studyPlanData)
        val feedbackPopModel = studyPlanData.feedbackPopModel
        val feedbackProcess = FeedbackPopProcess(this, feedbackPopModel)
        // coming back from a finished lesson skips the entrance process
        startNode.let {
            // Normal path is dispatcher, plan, feedback; after a finished lesson it is plan,
            // feedback.
            if (!fromFinishedLesson) {
                it.newChain(entranceProcess).append(planProcess)
            } else {
                it.newChain(planProcess)
            }
        }

            .append(feedbackProcess)
        startNode.addStopListener {
            displayHandled = false
        }
        // The guard stays true until this tree stops.
        startNode.start()
    }

    /**
     * Returns the adapter already on the RecyclerView, or creates one, gives it the treasure
     * listener and installs it, so later calls get that same instance.
     */
    private fun getStudyPlanAdapter(): BellStudyPlanAdapter {
        val adapter = requireView().findViewById<RecyclerView>(R.id.studyPlanContentView)?.adapter as? BellStudyPlanAdapter
        return adapter ?: (BellStudyPlanAdapter(this)).also {
            it.listener = object : BellStudyPlanAdapter.TreasureListener {
                override fun onTreasurePosition(x: Float, y: Float, treasure: Treasure) {
                    // On a treasure position, logs the unlock, preloads the lesson cover and lets
                    // the entrance activity play the opening at x and y.
                    doUmsAction("unlock_dubbing")
                    ActivityUtil.preloadImage(requireContext(), treasure.lessonInfo?.coverUrl ?: "")
                    (activity as? BellEntranceActivity)?.playTreasureOpening(x, y, treasure)
                }
            }
            requireView().findViewById<RecyclerView>(R.id.studyPlanContentView)?.adapter = it
        }
    }

    /**
     * Handles two event types: a successful share result marks today's share, shows a toast and
     * plays the goal animation once; a reload event re-runs the plan display. It returns false in
     * every case.
     */
    private val shareResultListener = PriorityCallbackTask(object : PriorityCallbackTask.TaskCallback {
        override fun callback(task: Task): Boolean {
            if (task is ShareResultEvent) {
                if (task.success) {
                    bellCommViewModel.markShareSuccessToday()
                    // The paused animation is dropped, since a new one starts below.
                    resumeAnimationPending = false
                    ToastUtil.show(requireContext().applicationContext, R.string.bell_share_success)
                    getBellGoalView()?.let {
                        it.visibility = View.VISIBLE
                        // A repeat count of 0 makes the medal animation play once.
                        it.repeatCount = 0
                        it.animateWith("anim/bell_medal_with_wings.json")
                    }
                }
            } else if (task is ReloadStudyPlanEvent && view != null) {
                // Passing true skips the data dispatcher, as after a finished lesson.
                tryShowStudyPlan(true)
            }
            return false
        }
    })

    /**
     * Empties the adapter before each request so old items do not stay; the source gets a prefix,
     * for example "handleError" becomes "StudyPlan#handleError", with isForce false by default.
     */
    private fun requestData(source: String, isForce: Boolean = false) {
        getStudyPlanAdapter().removeAll()
        viewModel.requestData("StudyPlan#$source", isForce)
    }

    override fun onPause() {
        super.onPause()

        // Only a visible shimmer is stopped; onActivityResult restarts it if it is still visible.
        if (requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerContainer).visibility == View.VISIBLE) {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerContainer).stopShimmer()
        }

        getBellGoalView()?.apply {
            // Pauses a running goal animation and records it so onResume can continue it.
            if (this.visibility == View.VISIBLE && isAnimating) {
                pauseAnimation()
                resumeAnimationPending = true
            }
        }

        // Cleared on each pause, so a finished-lesson result affects only the resume right after
        // it.
        finishedLessonResult = false
    }

    override fun onResume() {
        super.onResume()
        // Cached answers are uploaded on every resume.
        BellUserAnswerManager.uploadCachedAnswers()
        getBellGoalView()?.apply {
            if (this.visibility == View.VISIBLE && resumeAnimationPending) {
                resumeAnimationPending = false
                resumeAnimation()
            }
        }
        // Uses the process from the most recent handleWrappedData chain, if any.
        planProcessor?.mayShowShareTip()
        // Skipped right after a finished-lesson result, which has already set fresh data.
        if (!finishedLessonResult) {
            viewModel.refreshDubbingCourses()
        }
    }

    override fun onDestroyView() {
        // Animation cleanup runs before super, while the view can still be looked up.
        getBellGoalView()?.removeAllAnimatorListeners()
        requireView().findViewById<SafeLottieAnimationView>(R.id.slavTreasureBox)?.cancelAnimation()
        requireView().findViewById<SafeLottieAnimationView>(R.id.slavTreasureBoxOpened)?.cancelAnimation()
        // A null token removes all pending callbacks and messages on this view's handler.
        requireView().findViewById<RecyclerView>(R.id.studyPlanContentView).handler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }


    override fun onDestroy() {
        // Same key and instance as in onCreate.
        BellApplication.service.removeListener("event.bell_share_result", shareResultListener)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        BellStudyPlanTag.debug("BellStudyPlan onActivityResult $requestCode $resultCode")
        // Only request code 229 is handled; result code 1 takes the finished-lesson path.
        if (requestCode == 229) {
            if (resultCode == 1) {
                finishedLessonResult = true

                val studyPlanDataWrapper =
                    data?.extras?.getSerializable("finished_lesson_wrapper_data") as? StudyPlanData ?: throw IllegalStateException("BellActivity onResult Not found StudyPlanDataWrapper".toString())
                // Setting the value notifies the observer, so handleWrappedData runs with this
                // data.
                viewModel.wrappedDataLiveData.value = studyPlanDataWrapper
            } else {
                // A visible shimmer was stopped in onPause, so it starts again; otherwise the view
                // model checks whether the lesson being learned has changed.
                if (requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerContainer).visibility == View.VISIBLE) {
                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmerContainer).startShimmer()
                } else {
                    viewModel.checkIsLearningLessonChanged()
                }
            }
        }
    }

    object Singleton

    companion object
}
