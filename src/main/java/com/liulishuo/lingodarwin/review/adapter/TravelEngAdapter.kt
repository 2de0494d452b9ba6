/*
 * Binds the rows of a travel English review list: a purchase-state line, milestone headers with
 * progress, a container of unpurchased packs, free pack cards and banner images. The init block
 * registers one layout per view type, and bindItem switches on the holder's view type, casting the
 * entity to the matching nested item class before filling its views. Pack and banner clicks go to
 * the two listener properties, which can be reassigned after construction. Each nested item class
 * returns one of the companion constants from getItemType, which pairs the entity with its layout.
 */
package com.liulishuo.lingodarwin.review.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.api.BannerListModel
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.model.reviewlist.TravelEngPack
import com.liulishuo.lingodarwin.review.widget.NotPurchaseContainer
import com.liulishuo.lingodarwin.ui.widget.SegmentProgressBar
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class TravelEngAdapter(
    private val context: Context,
    var onPackClickListener: ((pack: TravelEngPack) -> Unit)? = null,
    var onBannerClickListener: ((banner: BannerListModel.Banner) -> Unit)? = null
) : ReviewListAdapter(context) {

    init {
        // bindItem relies on this pairing of type constant and layout, so an item type added
        // without a matching addItemType call has no layout.
        addItemType(ITEM_TYPE_PURCHASE_STATE, R.layout.view_review_list_travel_eng_purchase_state)
        addItemType(ITEM_TYPE_STICKY_HEADER, R.layout.view_review_list_travel_eng_milestone)
        addItemType(ITEM_TYPE_NOT_PURCHASED, R.layout.view_review_list_travel_eng_not_purchase)
        addItemType(ITEM_TYPE_PACK, R.layout.view_review_list_travel_eng_free)
        addItemType(ITEM_TYPE_BANNER, R.layout.view_review_list_travel_eng_bundle_pack_banner)
    }

    override fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // The base adapter binds first, so any types it handles itself are filled before the cases
        // below run.
        super.bindItem(helper, item)
        when (helper.itemViewType) {
            ITEM_TYPE_PURCHASE_STATE -> {
                val purchaseText = helper.getView<TextView>(R.id.reviewListTravelEngPurchaseText)
                // This cast holds only while PurchaseStateItem is the sole entity reporting this
                // type; any other entity with this type throws ClassCastException here.
                item as PurchaseStateItem
                purchaseText.text = item.getTitle(context)
            }
            ITEM_TYPE_STICKY_HEADER -> {
                item as StickyHeaderItem
                val title = item.title
                val purchased = item.purchased
                val titleTv = helper.getView<TextView>(R.id.travelEngStickyTitleText)
                val purchase = helper.getView<TextView>(R.id.travelEngPurchase)
                val progressBar = helper.getView<SegmentProgressBar>(R.id.progress)
                titleTv.text = title

                // Both branches set both views' visibility, because recycled holders may carry the
                // other state. totalNum is used as both segment count and maximum, so 3 finished
                // of 8 fills three of eight segments.
                if (purchased.not()) {
                    purchase.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                } else {
                    purchase.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                    progressBar.setSegmentCount(item.totalNum)
                    progressBar.setProgressMax(item.totalNum)
                    progressBar.setProgress(item.finishedNum, false)
                }

                val arrowIcon: ImageView = helper.getView(R.id.arrowIcon)
                // The arrow points up when the header is expanded and down when it is collapsed.
                if (item.isExpanded) {
                    arrowIcon.setImageResource(R.drawable.darwin_ic_cell_arrow_up_dark)
                } else {
                    arrowIcon.setImageResource(R.drawable.darwin_ic_cell_arrow_down_dark)
                }

                val thumb = helper.getView<ImageView>(R.id.thumb)
                thumb.loadImgFromNetWork(item.coverImage)
            }
            ITEM_TYPE_NOT_PURCHASED -> {
                // If the row's root view is not a NotPurchaseContainer, the safe cast skips
                // binding. The listener is passed as it stands at bind time.
                item as NotPurchaseItem
                (helper.itemView as? NotPurchaseContainer)?.bindPacks(
                    item.subPacks,
                    onPackClickListener
                )
            }
            ITEM_TYPE_PACK -> {
                item as FreePackItem
                val thumb = helper.getView<ImageView>(R.id.thumb)
                thumb.loadImgFromNetWork(item.pack.coverImage)
                val packTitle = helper.getView<TextView>(R.id.packTitle)
                packTitle.text = item.pack.name
                val packCounts = helper.getView<TextView>(R.id.packCounts)
                // The sold count is formatted into the string resource and the result is parsed as
                // HTML, so markup in the resource is rendered as styled text.
                packCounts.text = HtmlUtils.fromHtml(
                    context.getString(
                        R.string.travel_eng_unlock_counts,
                        item.pack.hasSoldNum
                    )
                )
                val freeUnlockBtn = helper.getView<View>(R.id.freeUnlockBtn)
                // A new listener replaces the old one on every bind, so a recycled button reports
                // only the pack it currently shows. The callback runs before the click is reported
                // to BehaviorTracker.
                freeUnlockBtn.setOnClickListener {
                    onPackClickListener?.invoke(item.pack)
                    BehaviorTracker.reportClick(it)
                }
            }
            ITEM_TYPE_BANNER -> {
                item as BannerItem
                (helper.itemView as? ImageView)?.let {
                    it.loadImgFromNetWorkWithRes(
                        item.pack.coverUrl,
                        R.color.gray_middle
                    )
                }
                // The click handler is set on the whole row even when the ImageView check above
                // fails.
                helper.itemView.setOnClickListener {
                    onBannerClickListener?.invoke(item.pack)
                    BehaviorTracker.reportClick(it)
                }
            }
        }
    }

    companion object {
        /**
         * These values must stay distinct from one another so each item type maps to a single
         * layout.
         */
        const val ITEM_TYPE_PACK = 6
        const val ITEM_TYPE_NOT_PURCHASED = 5
        const val ITEM_TYPE_PURCHASE_STATE = 3
        const val ITEM_TYPE_STICKY_HEADER = 4
        const val ITEM_TYPE_BANNER = 7
    }

    /**
     * Flat row that cannot expand: it has no sub items, reports level 0, and ignores setExpanded.
     */
    class PurchaseStateItem(
        private val purchased: Boolean,
        private val count: Int
    ) : IExpandable<Any>,
        MultiItemEntity {

        /**
         * When purchased, count is formatted into the text, so a count of 2 fills the placeholder
         * with 2. Otherwise the string takes no argument.
         */
        fun getTitle(context: Context): String {
            return if (purchased) {
                context.getString(R.string.review_list_travel_eng_purchased, count)
            } else {
                context.getString(R.string.review_list_travel_eng_not_purchased)
            }
        }

        override fun getItemType() = ITEM_TYPE_PURCHASE_STATE

        override fun getSubItems() = emptyList<Any>()

        override fun setExpanded(expanded: Boolean) = Unit

        override fun isExpanded() = false

        override fun getLevel() = 0
    }

    /**
     * packId, subTitle and expandable are private and are not read by bindItem. MilestoneItem
     * receives expanded as expand, with level and seq 0, a null subtitle and an empty label.
     */
    data class StickyHeaderItem(
        private val packId: String = "",
        val title: String,
        val purchased: Boolean,
        val coverImage: String,
        private val subTitle: String? = null,
        val finishedNum: Int,
        val totalNum: Int,
        val free: Boolean = false,
        private var expanded: Boolean,
        override val subItemList: MutableList<SessionItem2>,
        private val expandable: Boolean = false
    ) : MilestoneItem(expandable = expandable, level = 0, seq = 0,
        subItemList = subItemList, expand = expanded, subtitle = null, label = "") {

        /**
         * This override gives headers the milestone layout that init registers under
         * ITEM_TYPE_STICKY_HEADER.
         */
        override fun getItemType(): Int = ITEM_TYPE_STICKY_HEADER
    }

    /**
     * Non-expandable row whose subPacks are handed whole to NotPurchaseContainer.bindPacks.
     */
    class NotPurchaseItem(val subPacks: List<TravelEngPack>) : IExpandable<Any>,
            MultiItemEntity {
        override fun getItemType() = ITEM_TYPE_NOT_PURCHASED

        override fun getSubItems() = emptyList<Any>()

        override fun setExpanded(expanded: Boolean) = Unit

        override fun isExpanded() = false

        override fun getLevel() = 0

    }

    /**
     * Wraps a single pack, whose cover, name and sold count fill one free-unlock card.
     */
    class FreePackItem(val pack: TravelEngPack) : MultiItemEntity {
        override fun getItemType() = ITEM_TYPE_PACK

    }

    class BannerItem(val pack: BannerListModel.Banner) : MultiItemEntity {
        override fun getItemType() = ITEM_TYPE_BANNER
    }
}
