/*
 * Adds two more row kinds to the review list adapter for business English content: a plain topic
 * header, and an expandable pack row whose children are the base adapter's session rows. Binding
 * runs the base binder first, so milestone and session rows still render. It then fills in the
 * header title, or the pack's title, progress bar, arrow, cover image and difficulty label. Pack
 * rows reuse the base milestone's expand flag, so the arrow follows whatever expand or collapse
 * the list applies.
 */
package com.liulishuo.lingodarwin.review.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.model.reviewlist.BusinessEngPack
import com.liulishuo.lingodarwin.review.model.reviewlist.PackDifficulty
import com.liulishuo.lingodarwin.ui.widget.SegmentProgressBar

class BusinessEngAdapter(private val context: Context, private var clickListener: ((BusinessEngPack) -> Unit)? = null) : ReviewListAdapter(context) {

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    /**
     * The superclass init runs first, so the base three layouts and these two are all registered
     * before any row is created.
     */
    init {
        addItemType(TYPE_BUSINESS_MILESTONE, R.layout.view_review_list_business_milestone_topic)
        addItemType(TYPE_BUSINESS_ENG_MILESTONE, R.layout.view_review_list_business_eng_milestone)
    }

    override fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Milestone and session rows bind as usual through the base. For types 3 and 4 the base
        // when matches no branch and does nothing.
        super.bindItem(helper, item)
        when (helper.itemViewType) {
            TYPE_BUSINESS_MILESTONE -> {
                val entity = item as TopicHeaderItem
                val title = helper.getView<TextView>(R.id.reviewListBusinessEngText)
                title.text = entity.getTitle(context)
            }
            TYPE_BUSINESS_ENG_MILESTONE -> {
                val entity = item as BusinessEngPackItem
                // Destructures through the item's own component1 and component2, which yield the
                // title and the private showProgress flag.
                val (titleString, showProgress) = entity
                val titleText = helper.getView<TextView>(R.id.businessEngStickyTitleText)
                val purchase = helper.getView<TextView>(R.id.businessEngPurchase)
                val progressBar = helper.getView<SegmentProgressBar>(R.id.progress)
                titleText.text = titleString
                // When shown, the bar gets one segment per item and the same maximum. For totalNum
                // 5 and finishedNum 2 it is set to 2 of max 5 across 5 segments.
                if (showProgress.not()) {
                    progressBar.visibility = View.GONE
                } else {
                    progressBar.visibility = View.VISIBLE
                    progressBar.setSegmentCount(entity.totalNum)
                    progressBar.progressMax = entity.totalNum
                    progressBar.setProgress(entity.finishedNum, false)
                }

                val arrowIcon = helper.getView<ImageView>(R.id.arrowIcon)
                // isExpanded reads the expand flag held in the base MilestoneItem, so an expanded
                // pack shows the up arrow and a collapsed one the down arrow.
                if (entity.isExpanded) {
                    arrowIcon.setImageResource(R.drawable.darwin_ic_cell_arrow_up_dark)
                } else {
                    arrowIcon.setImageResource(R.drawable.darwin_ic_cell_arrow_down_dark)
                }

                val thumb = helper.getView<ImageView>(R.id.thumb)
                thumb.loadImgFromNetWork(entity.coverImage)

                // The Int difficulty is compared against each PackDifficulty value, and each of
                // the four levels picks its own label string.
                when (entity.difficulty) {
                    PackDifficulty.EASY.value -> {
                        helper.getView<TextView>(R.id.tvDifficulty).text = context.getString(R.string.business_eng_difficulty_prepare)
                    }
                    PackDifficulty.MEDIUM.value -> {
                        helper.getView<TextView>(R.id.tvDifficulty).text = context.getString(R.string.business_eng_difficulty_advance)
                    }
                    PackDifficulty.HARD.value -> {
                        helper.getView<TextView>(R.id.tvDifficulty).text = context.getString(R.string.business_eng_difficulty_high)
                    }
                    PackDifficulty.EXPERT.value -> {
                        helper.getView<TextView>(R.id.tvDifficulty).text = context.getString(R.string.business_eng_difficulty_challenge)
                    }
                }
            }
        }

    }

    companion object {
        /**
         * These must stay distinct from the base types 0, 1 and 2, because all five share one
         * type-to-layout map.
         */
        const val TYPE_BUSINESS_MILESTONE = 3
        const val TYPE_BUSINESS_ENG_MILESTONE = 4
    }

    /**
     * A header that never expands: it reports no sub items, ignores setExpanded and always reports
     * collapsed. Its title formats topicName and count into one string resource.
     */
    class TopicHeaderItem(val topicName: String, val count: Int) : IExpandable<Any>, MultiItemEntity {

        fun getTitle(context: Context) = context.getString(R.string.business_eng_review_title, topicName, count.toString())

        override fun getSubItems(): List<Any> {
            return emptyList()
        }

        override fun setExpanded(expanded: Boolean) {
        }

        override fun isExpanded(): Boolean {
            return false
        }

        override fun getItemType(): Int = BusinessEngAdapter.TYPE_BUSINESS_MILESTONE

        override fun getLevel(): Int = 0

    }

    /**
     * Passes level 0, seq 0, a null subtitle and an empty label to the base. Only expandable,
     * expand and subItemList drive behavior. Its own item type routes it to the business branch
     * instead of the base milestone branch.
     */
    class BusinessEngPackItem(
            val packId: String = "",
            val title: String,
            private val showProgress: Boolean,
            val coverImage: String,
            val purchaseText: String? = null,
            val finishedNum: Int,
            val totalNum: Int,
            val isHighlighted: Boolean = false,
            /** business 难度级别 */
            val difficulty: Int,
            expandable: Boolean,
            override val subItemList: MutableList<ReviewListAdapter.SessionItem2>,
            expand: Boolean = false
    ) : ReviewListAdapter.MilestoneItem(expandable, 0, 0, subItemList, expand, null, "") {

        fun getShowProgress(): Boolean = showProgress

        operator fun component1(): String = title

        operator fun component2(): Boolean = showProgress

        operator fun component3(): String = coverImage

        override fun getItemType(): Int = TYPE_BUSINESS_ENG_MILESTONE
    }
}
