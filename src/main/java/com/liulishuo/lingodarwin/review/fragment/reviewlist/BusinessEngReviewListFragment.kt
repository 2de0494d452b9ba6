/*
 * Shows the business English review list. On view creation it fetches grouped review data from the
 * network and flattens each topic into a header row followed by expandable pack rows, whose
 * children are session rows, then hands that list to the adapter. Tapping a pack row toggles it;
 * tapping a session row opens a detail screen for finished sessions, starts the session for
 * unfinished ones, or shows a toast when locked. StickyHeaderBinder mirrors the pack under the
 * sticky header and records its position in selectedPosition, which StickyClickListener reads to
 * toggle that same pack. A task tied to the session-success event reloads the data.
 */
package com.liulishuo.lingodarwin.review.fragment.reviewlist

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.ReviewImplHolder
import com.liulishuo.lingodarwin.review.ReviewApi
import com.liulishuo.lingodarwin.review.activity.ReviewBusinessEngDetailActivity
import com.liulishuo.lingodarwin.review.adapter.BusinessEngAdapter
import com.liulishuo.lingodarwin.review.adapter.ReviewListAdapter
import com.liulishuo.lingodarwin.review.model.reviewlist.BusinessEngReviewListModel
import com.liulishuo.lingodarwin.review.model.reviewlist.PackDifficulty
import com.liulishuo.lingodarwin.review.sticky.ReviewStickyDecoration
import com.liulishuo.lingodarwin.session.api.SessionController
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyHeadContainer
import com.liulishuo.lingodarwin.ui.widget.LoadingLayout
import com.liulishuo.lingodarwin.ui.widget.SegmentProgressBar
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

/**
 * 商务英语复习列表 fragment
 */
class BusinessEngReviewListFragment : BaseFragment(), PriorityCallbackTask.TaskCallback {

    companion object {
        fun create() = BusinessEngReviewListFragment()
    }

    /**
     * Created when the fragment is constructed; every call to loadData fetches through this one
     * instance.
     */
    private val reviewService: ReviewApi = DWApi.create(ReviewApi::class.java)
    /**
     * Lazy because requireContext throws before the fragment is attached; the first access happens
     * in initViews, once a view exists.
     */
    private val sessionAdapter by lazy { BusinessEngAdapter(requireContext()) }
    /**
     * Kept in a field so the task object built in registerSessionListener is the one passed in
     * unregisterSessionListener; null until onViewCreated.
     */
    private var sessionListener: PriorityCallbackTask? = null
    /**
     * Adapter position of the pack shown in the sticky header. StickyHeaderBinder writes it and
     * StickyClickListener reads it; it starts at 0.
     */
    private var selectedPosition = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(
            R.layout.fragment_review_list_business_english,
            container,
            false
        )
        // When the switch matches this fragment, the dispatcher's return value becomes the root
        // view; otherwise the inflated view is returned as is.
        return if (ThanosSwitch.isFragment(this))
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, v)
        else v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and the adapter must exist before loadData runs, because the subscriber looks up
        // the loading layout and populateAdapter fills sessionAdapter.
        initViews(view)
        loadData()
        registerSessionListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterSessionListener()
    }

    private fun initViews(view: View) {
        initStickyHeader(view)
        sessionAdapter.setOnItemClickListener { _, _, position ->
            (sessionAdapter.getItem(position) as? MultiItemEntity ?: return@setOnItemClickListener).let {
                when (it) {
                    is BusinessEngAdapter.BusinessEngPackItem -> {
                        // Only expandable packs toggle; populateAdapter marks every pack it builds
                        // as expandable.
                        if (it.isExpandable()) {
                            if (it.isExpanded) {
                                sessionAdapter.collapse(position)
                            } else {
                                sessionAdapter.expand(position)
                            }
                        }
                    }
                    is ReviewListAdapter.SessionItem2 -> {
                        with(it.session) {
                            // unlock is nullable, so null is treated like false and shows the lock
                            // toast.
                            if (unlock == true) {
                                doUmsAction(
                                    "click_to_review_detail",
                                    mapOf("darwin_session_id" to id, "session_status" to hasFinished)
                                )
                                // A null or false hasFinished falls through to launching the
                                // session.
                                if (hasFinished == true) {
                                    // isExpired was set in populateAdapter from the pack's enabled
                                    // flag, so a session under a disabled pack opens as expired;
                                    // null defaults to false.
                                    ReviewBusinessEngDetailActivity.launch(
                                        requireActivity(),
                                        id,
                                        it.parentId,
                                        isExpired ?: false
                                    )
                                } else if (activity != null) {
                                    ServiceLocator.getService(SessionController::class.java)
                                        .launchSessionWithFlag(
                                            activity as Activity,
                                            id,
                                            16,
                                            it.parentId,
                                            isExpired ?: false
                                        )
                                }
                            } else {
                                ToastUtil.showResText(context, R.string.review_list_session_lock)
                            }
                        }

                    }
                    else -> Unit
                }
            }
        }

        view.findViewById<RecyclerView>(R.id.businessEngList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = sessionAdapter
        }
        // The decoration receives both the sticky header container and the list itself.
        view.findViewById<RecyclerView>(R.id.businessEngList).addItemDecoration(
            ReviewStickyDecoration(
                view.findViewById(R.id.businessEngStickyHeader),
                4, view.findViewById(R.id.businessEngList), 3, 4
            )
        )
    }

    private fun initStickyHeader(view: View) {
        view.findViewById<StickyHeadContainer>(R.id.businessEngStickyHeader).apply {
            // Stays hidden until onHeaderChanged finds a pack row at the header position.
            visibility = View.GONE
            setDataCallback(StickyHeaderBinder(this))
            setOnClickListener(StickyClickListener(this))
        }
    }

    private fun registerSessionListener() {
        sessionListener = PriorityCallbackTask(this)
        // If impl is null, no task is added and finishing a session never triggers a reload.
        ReviewImplHolder.impl?.addTask("event.session.success", sessionListener)
    }

    private fun unregisterSessionListener() {
        ReviewImplHolder.impl?.addTaskFirst("event.session.success", sessionListener)
    }

    /**
     * Reloads only for the session-success id; every path returns false.
     */
    override fun callback(task: Task?): Boolean {
        when (task?.id) {
            "event.session.success" ->
                loadData()
            else ->
                return false
        }
        return false
    }

    private fun loadData() {
        // The fragment's view is null after onDestroyView, so a late callback or retry does
        // nothing.
        view ?: return
        // The request runs on the network scheduler and results arrive on the main scheduler, so
        // the subscriber can touch views; it captures the view that exists at subscription time.
        reviewService.businessSessionReviews
            .subscribeOn(Schedulers2.getNetworkScheduler())
            .observeOn(Schedulers2.getMainScheduler())
            .subscribe(ReviewListSubscriber(view!!))
    }

    private fun populateAdapter(model: BusinessEngReviewListModel) {
        // Null or empty topics leave the adapter holding whatever it showed before.
        if (model.topics.isNullOrEmpty()) {
            return
        }
        // Only headers and packs go in this flat list. For example, topic A with packs P1 and P2
        // becomes [A, P1, P2], and each pack keeps its sessions as sub-items that expand inserts
        // later.
        val items = ArrayList<MultiItemEntity>()

        model.topics.forEach { topic ->
            val packs = topic.packs
            val topicName = topic.topicName
            // The header carries the number of packs in its topic.
            val topicHeaderItem = BusinessEngAdapter.TopicHeaderItem(
                topicName,
                packs.size
            )
            items.add(topicHeaderItem)

            packs.forEach { pack ->
                val sessionItems =
                    pack.sessions.map {
                        // Mutates the session object itself, and the click handler reads this flag
                        // when launching.
                        it.isExpired = !pack.enabled
                        ReviewListAdapter.SessionItem2(
                            it,
                            pack.id
                        )
                    }

                items.add(
                    BusinessEngAdapter.BusinessEngPackItem(
                        title = pack.name,
                        showProgress = pack.enabled,
                        coverImage = pack.coverImage,
                        finishedNum = pack.finishedNum,
                        totalNum = pack.totalNum,
                        isHighlighted = pack.expand,
                        difficulty = pack.difficulty,
                        expandable = true,
                        subItemList = sessionItems.toMutableList()
                    )
                )
            }
        }

        sessionAdapter.setNewData(items)
        // Every pack is collapsed right after setNewData, so a data index equals a row position.
        // In [A, P1, P2] with only P2 highlighted, the index is 2, and expanding inserts P2's
        // sessions from position 3.
        val firstHighlightIndex = sessionAdapter.data.indexOfFirst {
            (it is BusinessEngAdapter.BusinessEngPackItem
                    &&
                    it.isHighlighted)
        }
        // No highlighted pack leaves every pack collapsed; only the first highlighted pack is ever
        // expanded here.
        if (firstHighlightIndex == -1) {
            return
        }
        sessionAdapter.expand(firstHighlightIndex)
    }

    /**
     * All view lookups go against the view passed in, not whatever view the fragment holds later.
     */
    private inner class ReviewListSubscriber(private val view: View) : BaseSubscriber<BusinessEngReviewListModel>() {

        override fun onStart() {
            super.onStart()
            // The loading state appears as soon as the subscription starts.
            view.findViewById<LoadingLayout>(R.id.businessEngLoadingLayout).showLoading()
        }

        override fun onNext(model: BusinessEngReviewListModel) {
            onLoaded(model)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            view.findViewById<LoadingLayout>(R.id.businessEngLoadingLayout).apply {
                // Retry goes back through loadData, which subscribes again with a new subscriber.
                setRetryCallback { loadData() }
                showLoadError()
            }
        }

        private fun onLoaded(model: BusinessEngReviewListModel) {
            // The base onNext is called here, so it runs before the loading layout switches to
            // success and the adapter is filled.
            super.onNext(model)
            view.findViewById<LoadingLayout>(R.id.businessEngLoadingLayout).showSuccess()

            populateAdapter(model)
        }
    }

    private inner class StickyHeaderBinder(private val container: StickyHeadContainer) :
        StickyHeadContainer.HeaderCallback {
        /**
         * pos indexes adapter data directly. A row that is not a pack makes the cast yield null,
         * and the run branch below hides the container.
         */
        override fun onHeaderChanged(pos: Int) {
            selectedPosition = pos
            sessionAdapter.data[pos].let { data ->
                (data as? BusinessEngAdapter.BusinessEngPackItem)?.run {
                    container.visibility = View.VISIBLE
                    // These names bind by position to the item's component functions, so
                    // reordering its properties changes what they hold.
                    val (name, enabled, coverImage) = this
                    container.findViewById<TextView>(R.id.businessEngStickyTitleText).apply {
                        setText(name)
                        visibility = View.VISIBLE
                        container.findViewById<ImageView>(R.id.thumb).loadImgFromNetWork(coverImage)

                        // An enabled pack shows progress and the arrow; a disabled one shows the
                        // purchase label and hides both.
                        if (enabled) {
                            container.findViewById<TextView>(R.id.businessEngPurchase).visibility =
                                View.GONE
                            container.findViewById<SegmentProgressBar>(R.id.progress).apply {
                                visibility = View.VISIBLE
                                // Segment count and maximum are both totalNum; with 3 of 8
                                // finished, the bar draws 8 segments and fills 3.
                                setSegmentCount(totalNum)
                                setProgressMax(totalNum)
                                setProgress(finishedNum, false)
                            }
                            container.findViewById<ImageView>(R.id.arrowIcon).apply {
                                visibility = View.VISIBLE
                                // The arrow shows the expansion state at the moment the header
                                // changed.
                                if (isExpanded) {
                                    container.findViewById<ImageView>(R.id.arrowIcon)
                                        .setImageResource(R.drawable.darwin_ic_cell_arrow_up_dark)
                                } else {
                                    container.findViewById<ImageView>(R.id.arrowIcon)
                                        .setImageResource(R.drawable.darwin_ic_cell_arrow_down_dark)
                                }
                            }
                        } else {
                            container.findViewById<TextView>(R.id.businessEngPurchase).visibility =
                                View.VISIBLE
                            container.findViewById<SegmentProgressBar>(R.id.progress).visibility =
                                View.GONE
                            container.findViewById<ImageView>(R.id.arrowIcon).visibility = View.GONE
                        }
                        // Only the four PackDifficulty values set the label; any other value
                        // leaves the text from the previous pack.
                        when (difficulty) {
                            PackDifficulty.EASY.value -> container.findViewById<TextView>(R.id.tvDifficulty).text =
                                container.context.getString(
                                    R.string.business_eng_difficulty_prepare
                                )
                            PackDifficulty.MEDIUM.value -> container.findViewById<TextView>(R.id.tvDifficulty).text =
                                container.context.getString(
                                    R.string.business_eng_difficulty_advance
                                )
                            PackDifficulty.HARD.value -> container.findViewById<TextView>(R.id.tvDifficulty).text =
                                container.context.getString(
                                    R.string.business_eng_difficulty_high
                                )
                            PackDifficulty.EXPERT.value -> container.findViewById<TextView>(R.id.tvDifficulty).text =
                                container.context.getString(
                                    R.string.business_eng_difficulty_challenge
                                )
                        }
                    }
                }
            } ?: run {
                // Reached when the row at the header position is not a pack.
                container.visibility = View.GONE
            }
        }
    }

    private inner class StickyClickListener(private val container: StickyHeadContainer) :
        View.OnClickListener {

        override fun onClick(v: View) {
            (sessionAdapter.getItem(selectedPosition) as? BusinessEngAdapter.BusinessEngPackItem)?.run {
                // getShowProgress follows the pack's enabled flag from populateAdapter, so a
                // disabled pack shows the lock toast instead of expanding.
                if (getShowProgress()) {
                    if (isExpanded)
                        sessionAdapter.collapse(selectedPosition)
                    else
                        sessionAdapter.expand(selectedPosition)
                } else {
                    ToastUtil.showResText(container.context, R.string.review_list_session_lock)
                }
            }
            // Every click is reported, whether or not anything toggled.
            BehaviorTracker.reportClick(v)
        }
    }
}
