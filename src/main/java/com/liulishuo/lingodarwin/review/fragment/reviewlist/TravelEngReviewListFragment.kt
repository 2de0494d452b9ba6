/*
 * Shows a review list of travel-English packs with a sticky pack header above the list. On view
 * creation it registers for two app events, wires the adapter's click handlers and the sticky
 * header helpers, then loads banner and review data together. ReviewDataSubscriber drives the
 * loading layout and passes the result to bindItems, which flattens the packs into adapter rows.
 * The sticky header helpers share selectedPosition and sessionAdapter with the fragment. A
 * matching event reloads the data and relaunches ReviewListActivity.
 */
package com.liulishuo.lingodarwin.review.fragment.reviewlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.api.BannerListModel
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.center.scheduler.Schedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.ReviewApi
import com.liulishuo.lingodarwin.review.ReviewImplHolder
import com.liulishuo.lingodarwin.review.SessionSuccessEvent
import com.liulishuo.lingodarwin.review.TravelEnglishUpdateEvent
import com.liulishuo.lingodarwin.review.activity.ReviewListActivity
import com.liulishuo.lingodarwin.review.activity.ReviewTravelEngDetailActivity
import com.liulishuo.lingodarwin.review.adapter.ReviewListAdapter
import com.liulishuo.lingodarwin.review.adapter.TravelEngAdapter
import com.liulishuo.lingodarwin.review.model.reviewlist.SubscriptionStatus
import com.liulishuo.lingodarwin.review.model.reviewlist.TravelEngPack
import com.liulishuo.lingodarwin.review.model.reviewlist.TravelEngReviewListModel
import com.liulishuo.lingodarwin.review.model.reviewlist.groupPacksToSubList
import com.liulishuo.lingodarwin.review.sticky.ReviewStickyDecoration
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyHeadContainer
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import rx.Single

class TravelEngReviewListFragment : BaseFragment(), PriorityCallbackTask.TaskCallback {
    /**
     * Adapter position of the item behind the sticky header; written by StickyHeaderBinder and
     * read by StickyHeaderClickListener, starting at 0.
     */
    internal var selectedPosition = 0
    private val reviewService = DWApi.create(ReviewApi::class.java)
    /**
     * Lazy because requireContext needs the fragment attached; first touched in setupRecyclerView.
     */
    internal val sessionAdapter by lazy { TravelEngAdapter(requireContext()) }
    /**
     * One listener instance registered under both event names, with this fragment's callback
     * receiving the tasks.
     */
    private val eventCustomListener by lazy { PriorityCallbackTask(this) }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.fragment_review_list_travel_english, viewGroup, false)
        // With the Thanos switch on, the view returned is whatever the dispatcher gives back for
        // the inflated layout.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.timestamp(), R.id.thanos_random_page_id_fragment_sakurajiang, inflate)
        } else {
            inflate
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Registered before the first load so an update or session-success event can reach
        // callback.
        ReviewImplHolder.impl?.addTask("event.travel.english.update", eventCustomListener)
        ReviewImplHolder.impl?.addTask("event.session.success", eventCustomListener)
        setupRecyclerView(view)
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ReviewImplHolder.impl?.addTaskFirst("event.travel.english.update", eventCustomListener)
        ReviewImplHolder.impl?.addTaskFirst("event.session.success", eventCustomListener)
    }

    override fun callback(task: Task?): Boolean {
        // Only these two event types are handled; any other task returns false untouched.
        if (task !is TravelEnglishUpdateEvent && task !is SessionSuccessEvent) {
            return false
        }
        loadData()
        // After reloading, the review list activity is relaunched with clear-top.
        ReviewListActivity.launchClearTop(requireContext())
        return true
    }

    private fun setupRecyclerView(view: View) {
        setupStickyHeader(view)
        // Header rows toggle only when expandable; session rows open the detail page with the
        // session id and the parent pack id set in bindItems, or show the lock toast when not
        // unlocked.
        sessionAdapter.setOnItemClickListener { _, _, position ->
            val item = sessionAdapter.getItem(position)
            if (item is TravelEngAdapter.StickyHeaderItem) {
                if (item.isExpandable()) {
                    if (item.isExpanded) {
                        sessionAdapter.collapse(position)
                    } else {
                        sessionAdapter.expand(position)
                    }
                }
            } else if (item is ReviewListAdapter.SessionItem2) {
                if (item.session.unlock) {
                    doUmsAction("click_to_review_detail", "darwin_session_id" to item.session.id)
                    ReviewTravelEngDetailActivity.launch(requireActivity(), item.session.id, item.parentId)
                } else {
                    ToastUtil.show(context, R.string.review_list_session_lock)
                }
            }
        }
        sessionAdapter.onPackClickListener = { pack: TravelEngPack ->
            (activity as UmsActionHost).doUmsAction("click_purchase_pack", Pair("pack_id", pack.id))
            if (pack.packPreSaleWebPage != null) {
                ServiceLocator.getPlugin(WebNavigator::class.java).openApp(activity, pack.packPreSaleWebPage)
            }
        }
        sessionAdapter.onBannerClickListener = { bundlePack: BannerListModel.Banner ->
            (activity as? UmsActionHost)?.doUmsAction("click_banner", "id" to bundlePack.id)
            ServiceLocator.getPlugin(WebNavigator::class.java).openApp(activity, bundlePack.actionUrl)
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.travelEngList)
        val context = recyclerView.context
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = sessionAdapter
        val stickyHeadContainer = view.findViewById<StickyHeadContainer>(R.id.travelEngStickyHeader)
        recyclerView.addItemDecoration(ReviewStickyDecoration(stickyHeadContainer, 4, recyclerView, 3, 5, 6, 7))
    }

    private fun setupStickyHeader(view: View) {
        val stickyHeadContainer = view.findViewById<StickyHeadContainer>(R.id.travelEngStickyHeader)
        // The header stays hidden until the binder reports a PackHeader position.
        stickyHeadContainer.visibility = View.GONE
        stickyHeadContainer.setDataCallback(StickyHeaderBinder(stickyHeadContainer, this))
        stickyHeadContainer.setOnClickListener(StickyHeaderClickListener(stickyHeadContainer, this))
    }

    internal fun loadData() {
        // No view means nothing to bind into, so a call after the view is gone does nothing.
        val view = view ?: return
        // Both requests run on the IO scheduler and are delivered on main; the zip emits only when
        // both succeed, and the banner side cannot fail because of its fallback.
        Single.zip(
            reviewService.getBannerBySource(2).onErrorReturn(BannerErrorFallback.FALLBACK),
            reviewService.getTourismSessionReviews(),
            PairZipper.PAIR_ZIPPER
        ).subscribeOn(Schedulers2.io()).observeOn(Schedulers2.main()).subscribe(ReviewDataSubscriber(this, view))
    }

    /**
     * Flattens packs into adapter rows in a fixed order: the purchased section title, one
     * collapsed header per enabled pack holding its sessions, then, when free-trial or disabled
     * packs exist, a second section title, the first banner if any and the free-trial packs, and
     * finally the grouped disabled packs. Packs with any other subscription status are left out.
     * For 2 enabled, 1 free-trial and 4 disabled packs, the second title counts 5.
     */
    internal fun bindItems(bannerListModel: BannerListModel, travelEngReviewListModel: TravelEngReviewListModel) {
        val items = ArrayList<MultiItemEntity>()
        val enabledPacks = travelEngReviewListModel.packs.filter {
            it.subscriptionStatus == SubscriptionStatus.ENABLED.value
        }
        // Added even when no pack is enabled, so position 0 is always this item.
        items.add(TravelEngAdapter.PurchaseStateItem(true, enabledPacks.size))
        for (pack in enabledPacks) {
            val sessions = pack.sessions.map { ReviewListAdapter.SessionItem2(it, pack.id) }
            items.add(
                TravelEngAdapter.StickyHeaderItem(
                    packId = pack.id,
                    title = pack.name,
                    purchased = pack.enabled,
                    coverImage = pack.coverImage,
                    finishedNum = pack.finishedNum,
                    totalNum = pack.totalNum,
                    expanded = false,
                    expandable = true,
                    subItemList = sessions.toMutableList()
                )
            )
        }
        val freeTrialPacks = travelEngReviewListModel.packs.filter {
            it.subscriptionStatus == SubscriptionStatus.FREE_TRIAL.value
        }
        val disabledPacks = travelEngReviewListModel.packs.filter {
            it.subscriptionStatus == SubscriptionStatus.DISABLED.value
        }
        if (!freeTrialPacks.isEmpty() || !disabledPacks.isEmpty()) {
            items.add(TravelEngAdapter.PurchaseStateItem(false, freeTrialPacks.size + disabledPacks.size))
            // Only the first banner is shown, and only inside this second section.
            val banner = bannerListModel.banner
            if (banner != null) {
                val bannerItem = banner.firstOrNull()
                if (bannerItem != null) {
                    items.add(TravelEngAdapter.BannerItem(bannerItem))
                }
            }
            for (pack in freeTrialPacks) {
                items.add(TravelEngAdapter.FreePackItem(pack))
            }
        }
        if (!disabledPacks.isEmpty()) {
            // Each group from groupPacksToSubList(3) becomes one NotPurchaseItem row.
            for (packGroup in disabledPacks.groupPacksToSubList(3)) {
                items.add(TravelEngAdapter.NotPurchaseItem(packGroup))
            }
        }
        // setNewData replaces the whole list, so every reload starts with all headers collapsed.
        sessionAdapter.setNewData(items)
        // Expand the first pack header that is marked to be expanded (the headers follow the
        // section title in the order of enabledPacks).
        val expandIndex = enabledPacks.indexOfFirst { it.expand }.let { if (it >= 0) it + 1 else -1 }
        if (expandIndex >= 0) {
            sessionAdapter.expand(expandIndex)
        }
    }
}
