/*
 * Shows travel-English review packs as header rows whose sessions expand beneath them, filled from
 * one network request that returns a TravelEngReviewListModel. onViewCreated registers an update
 * listener, wires the adapter and sticky header, then does a full load with a null target.
 * onResume reloads with the last opened session, so only that row is patched. fetchTravelEngPacks
 * drives the loading layout and passes the model to bindPacks, which either rebuilds the adapter
 * or updates one session. The sticky header callback writes stickyPosition, and the header's click
 * listener reads it.
 */
package com.liulishuo.lingodarwin.review.fragment.reviewlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.ReviewApi
import com.liulishuo.lingodarwin.review.ReviewImplHolder
import com.liulishuo.lingodarwin.review.TravelEnglishUpdateEvent
import com.liulishuo.lingodarwin.review.activity.ReviewListActivity
import com.liulishuo.lingodarwin.review.activity.ReviewTravelEngDetailActivity
import com.liulishuo.lingodarwin.review.adapter.ReviewListAdapter
import com.liulishuo.lingodarwin.review.adapter.TravelEngAdapter
import com.liulishuo.lingodarwin.review.model.reviewlist.SubscriptionStatus
import com.liulishuo.lingodarwin.review.model.reviewlist.TravelEngPack
import com.liulishuo.lingodarwin.review.model.reviewlist.TravelEngReviewListModel
import com.liulishuo.lingodarwin.review.sticky.ReviewStickyDecoration
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyHeadContainer
import com.liulishuo.lingodarwin.ui.widget.SegmentProgressBar
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import kotlinx.android.synthetic.main.fragment_review_list_travel_english.view.*

class TravelEnglishReviewFragment : BaseFragment(),
    PriorityCallbackTask.TaskCallback {

    private val reviewService: ReviewApi = DWApi.create(ReviewApi::class.java)
    // Lazy because requireContext throws before the fragment is attached; the first access is in
    // setupViews, after the view exists.
    private val sessionAdapter: TravelEngAdapter by lazy {
        requireContext().run {
            TravelEngAdapter(this)
        }
    }
    // Wraps this fragment as the TaskCallback; the same instance is passed to ReviewImplHolder in
    // both onViewCreated and onDestroyView.
    private val eventCustomListener: PriorityCallbackTask by lazy {
        PriorityCallbackTask(this)
    }
    // Set only when an unlocked session is opened. It stays set after that, so every later resume
    // refetches and patches that one row.
    private var lastClickedItem: ReviewListAdapter.SessionItem2? = null
    // Adapter position of the row shown in the sticky header; starts at 0 until onHeaderChanged
    // reports one.
    private var stickyPosition = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val currentFragmentView = inflater.inflate(
            R.layout.fragment_review_list_travel_english,
            container,
            false
        )
        // When the Thanos switch is on, the inflated view goes through ThanosFragmentDispatcher
        // and the view it returns is used instead.
        if (ThanosSwitch.isEnabled(this)) {
            return ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.timestamp(),
                R.id.thanos_random_page_id_fragment_sakurajiang,
                currentFragmentView
            )
        }
        return currentFragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When impl is null nothing is registered, so callback is never reached through this path.
        ReviewImplHolder.impl
            ?.addTask("event.travel.english.update", eventCustomListener)
        setupViews(view)
        // A null target makes bindPacks rebuild the whole list rather than patch a row.
        fetchTravelEngPacks(null)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume lastClickedItem is still null, so no second fetch follows the full
        // load started in onViewCreated.
        lastClickedItem?.let { fetchTravelEngPacks(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ReviewImplHolder.impl
            ?.addTaskFirst("event.travel.english.update", eventCustomListener)
    }

    // Consumes only TravelEnglishUpdateEvent by returning true: it starts a full reload and
    // launches ReviewListActivity with clear-top. Every other task returns false.
    override fun callback(event: Task?): Boolean {
        if (event is TravelEnglishUpdateEvent) {
            fetchTravelEngPacks(null)
            ReviewListActivity.launchClearTop(requireContext())
            return true
        }
        return false
    }

    private fun setupViews(view: View) {
        setupStickyHeader(view)

        // i is the adapter position, so it counts header rows and any expanded session rows alike;
        // item types other than the two below are ignored.
        sessionAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i ->
            when (val item = sessionAdapter.getItem(i)) {
                is TravelEngAdapter.StickyHeaderItem -> {
                    // Here the toggle depends on isExpandable, while the sticky header's click
                    // listener decides by purchased instead.
                    if (item.isExpandable()) {
                        if (item.isExpanded) {
                            sessionAdapter.collapse(i)
                        } else {
                            sessionAdapter.expand(i)
                        }
                    }
                }
                is ReviewListAdapter.SessionItem2 -> {
                    // Locked sessions only show a toast and leave lastClickedItem unchanged, so
                    // returning to this screen triggers no refresh for them.
                    if (item.session.unlock) {
                        doUmsAction(
                            "click_to_review_detail",
                            "darwin_session_id" to item.session.id
                        )
                        // Stored before launching the detail screen, so the onResume after
                        // returning refreshes this session's data.
                        lastClickedItem = item
                        ReviewTravelEngDetailActivity.launch(
                            requireActivity(),
                            item.session.id,
                            item.parentId
                        )
                    } else {
                        ToastUtil.show(context, R.string.review_list_session_lock)
                    }
                }
            }
        }

        // The purchase click is always logged, but a web page opens only when packPreSaleWebPage
        // is non-null.
        sessionAdapter.onPackClickListener = { pack ->
            (activity as UmsActionHost).doUmsAction("click_purchase_pack",
                    "pack_id" to pack.id)
            if (pack.packPreSaleWebPage != null) {
                ServiceLocator.get(WebNavigator::class.java)
                    .openApp(activity, pack.packPreSaleWebPage)
            }
        }

        // The safe cast skips logging when the activity is not a UmsActionHost, while opening
        // actionUrl happens either way.
        sessionAdapter.onBannerClickListener = { bundlePack ->
            (activity as? UmsActionHost)?.doUmsAction(
                    "click_banner",
                    "id" to bundlePack.id
            )
            ServiceLocator.get(WebNavigator::class.java)
                .openApp(activity, bundlePack.actionUrl)
        }

        view.travelEngList.apply {
            this.layoutManager = LinearLayoutManager(context)
            this.adapter = sessionAdapter
        }
        // Attaches the sticky container to the list so the decoration can report which position's
        // header is pinned.
        view.travelEngList.addItemDecoration(ReviewStickyDecoration(view.travelEngStickyHeader,
                    4,
                    view.travelEngList,
                    3,
                    5,
                    6,
                    7
        ))
    }

    // Fills the pinned header from the StickyHeaderItem at the reported position and toggles that
    // item when the header is tapped.
    private fun setupStickyHeader(view: View) {
        val container = view.travelEngStickyHeader
        // Hidden until onHeaderChanged reports a position holding a pack item.
        container.visibility = View.GONE
        container.setDataCallback(object :
                StickyHeadContainer.HeaderCallback {
            override fun onHeaderChanged(position: Int) {
                stickyPosition = position
                // Positions that do not hold a StickyHeaderItem, such as session rows, make the
                // container hidden.
                val packItem = sessionAdapter.data[position] as? TravelEngAdapter.StickyHeaderItem
                if (packItem != null) {
                    container.visibility = View.VISIBLE
                    val title = packItem.title
                    // The purchased flag picks the layout: purchased packs show progress and an
                    // arrow, others show the purchase label. Example: totalNum 10 and finishedNum
                    // 4 give ten segments with four filled.
                    val expanded = packItem.purchased
                    val thumb = packItem.coverImage
                    container.findViewById<TextView>(R.id.travelEngStickyTitleText).text = title
                    container.findViewById<ImageView>(R.id.thumb).loadImgFromNetWork(thumb)
                    if (expanded) {
                        container.findViewById<TextView>(R.id.travelEngPurchase).visibility = View.GONE
                        container.findViewById<SegmentProgressBar>(R.id.progress).visibility = View.VISIBLE
                        container.findViewById<SegmentProgressBar>(R.id.progress).setSegmentCount(packItem.totalNum)
                        container.findViewById<SegmentProgressBar>(R.id.progress).setProgressMax(packItem.totalNum)
                        container.findViewById<SegmentProgressBar>(R.id.progress).setProgress(packItem.finishedNum, false)
                        container.findViewById<ImageView>(R.id.arrowIcon).visibility = View.VISIBLE
                        // The arrow reflects the expand state at the moment the header changed,
                        // not any later toggle.
                        if (packItem.isExpanded) {
                            container.findViewById<ImageView>(R.id.arrowIcon)
                                    .setImageResource(R.drawable.darwin_ic_cell_arrow_up_dark)
                        } else {
                            container.findViewById<ImageView>(R.id.arrowIcon)
                                    .setImageResource(R.drawable.darwin_ic_cell_arrow_down_dark)
                        }
                    } else {
                        container.findViewById<TextView>(R.id.travelEngPurchase).visibility = View.VISIBLE
                        container.findViewById<SegmentProgressBar>(R.id.progress).visibility = View.GONE
                        container.findViewById<ImageView>(R.id.arrowIcon).visibility = View.GONE
                    }
                } else {
                    container.visibility = View.GONE
                }
            }
        })

        // Reads the item at stickyPosition at click time. Purchased headers toggle expansion,
        // others show the lock toast, and the click is tracked in every case.
        container.setOnClickListener {
            (sessionAdapter.getItem(stickyPosition) as? TravelEngAdapter.StickyHeaderItem)?.let {
                if (it.purchased) {
                    if (it.isExpanded) {
                        sessionAdapter.collapse(stickyPosition)
                    } else {
                        sessionAdapter.expand(stickyPosition)
                    }
                } else {
                    ToastUtil.show(container.context, R.string.review_list_session_lock)
                }
            }

            BehaviorTracker.trackClick(it)
        }
    }

    private fun fetchTravelEngPacks(target: ReviewListAdapter.SessionItem2?) {
        // When the view is already gone nothing is fetched; travelEngLoadingLayout is looked up
        // from this view.
        view?.run {
            // Work runs on the io scheduler and results are delivered on main, so the loading
            // layout and adapter are touched only on the main thread.
            reviewService.tourismSessionReviews
                .subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.main())
                .subscribe(object : BaseSubscriber<TravelEngReviewListModel>() {
                    override fun onStart() {
                        super.onStart()
                        travelEngLoadingLayout.showLoading()
                    }

                    override fun onNext(model: TravelEngReviewListModel) {
                        super.onNext(model)
                        travelEngLoadingLayout.showContent()
                        bindPacks(target, model)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // The retry keeps the same target, so a failed single-row refresh is
                        // retried as a single-row refresh, and a failed full load as a full load.
                        travelEngLoadingLayout.retryCallback = {
                            fetchTravelEngPacks(target)
                        }
                        travelEngLoadingLayout.showError()
                    }
                })
        }
    }

    private fun bindPacks(target: ReviewListAdapter.SessionItem2?, travelEngResponse: TravelEngReviewListModel) {
        if (target == null) {
            populateAdapter(travelEngResponse)
        } else {
            // Uses the same ENABLED filter as populateAdapter, so a session whose pack is no
            // longer enabled is not found and its row is left unchanged.
            val packs = travelEngResponse.packs.filter { it.subscriptionStatus == SubscriptionStatus.ENABLED.value }
            updateSessionItem(target, packs)
        }
    }

    // Each enabled pack becomes one StickyHeaderItem whose sub-items are its sessions, converted
    // with toSessionEntity(pack.id); setNewData replaces any earlier rows.
    private fun populateAdapter(travelEngResponse: TravelEngReviewListModel) {
        val data = mutableListOf<MultiItemEntity>()
        val packs = travelEngResponse.packs.filter { it.subscriptionStatus == SubscriptionStatus.ENABLED.value }
        packs.forEach { pack ->
            val sessions = pack.sessions.map { session ->
                session.toSessionEntity(pack.id)
            }

            data.add(
                TravelEngAdapter.StickyHeaderItem(pack.id,
                        pack.name,
                        pack.enabled,
                        pack.coverImage,
                        finishedNum = pack.finishedNum,
                        totalNum = pack.totalNum,
                        expanded = pack.expand,
                        expandable = true,
                        subItemList = sessions.toMutableList())
            )
        }
        sessionAdapter.setNewData(data)

        // expand first unpass pack
        val position = sessionAdapter.data.indexOfFirst { (it is TravelEngAdapter.StickyHeaderItem && it.finishedNum < it.totalNum) }
        // indexOfFirst returns -1 when every pack is finished, and then nothing is expanded.
        // Example: with a 5/5 pack collapsed at 0 and a 2/6 pack at 1, position 1 is expanded.
        // Packs already expanded through pack.expand shift the later indexes.
        if (position >= 0) {
            sessionAdapter.expand(position)
        }
    }

    private fun updateSessionItem(
        target: ReviewListAdapter.SessionItem2,
        packs: List<TravelEngPack>
    ) {
        // Searches only the rows currently in the adapter, so a session inside a collapsed pack is
        // not found and nothing is updated.
        val targetItem =
                sessionAdapter.data.firstOrNull { it is ReviewListAdapter.SessionItem2 && it.session.id == target.session.id } as? ReviewListAdapter.SessionItem2
        if (targetItem != null) {
            val pack = packs.find { it.id == target.parentId }
            // Both the pack and the session must exist in the fresh response; otherwise the row
            // keeps its old data.
            val targetSession = pack?.sessions?.find { it.id == target.session.id }
            if (targetSession != null) {
                // Replaces the session object in place and notifies only that position, so
                // expansion state and scroll position stay as they are.
                targetItem.session = targetSession
                val position = sessionAdapter.data.indexOf(targetItem)
                sessionAdapter.notifyItemChanged(position)
            }
        }
    }

    companion object {
        /**
         * Factory that returns a new instance with no arguments.
         */
        fun createFragment() = TravelEnglishReviewFragment()
    }
}
