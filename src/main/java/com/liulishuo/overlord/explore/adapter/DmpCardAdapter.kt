/*
 * Binds DMP cards in one of two forms, chosen by item.type. Type 2 shows title texts, an optional
 * button, up to three chapter rows plus a trailing "more" row, and two network images; any other
 * type shows one full cover image. When the list holds exactly one card, its container is first
 * resized to almost the screen width. The layout resource comes from the caller, so every id used
 * here must exist in that layout.
 */
package com.liulishuo.overlord.explore.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.ex.dpToPx
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.explore.DubbingLogListener.ColorRes2
import com.liulishuo.overlord.explore.DubbingLogListener.ExploreIds
import com.liulishuo.overlord.explore.DubbingLogListener.StringRes2
import com.liulishuo.overlord.explore.model.DmpCardModel

/**
 * layoutResId is passed straight to BaseQuickAdapter and is the layout inflated for every card.
 */
class DmpCardAdapter(data: List<DmpCardModel>, layoutResId: Int) :
    BaseQuickAdapter<DmpCardModel, BaseViewHolder>(layoutResId, data) {

    /**
     * These fixed pixel sizes, 295dp by 218dp, are only the size requested when loading the full
     * cover image.
     */
    companion object {
        private val cardWidth = DensityUtils.toPxInt(295)
        private val cardHeight = DensityUtils.toPxInt(218)
    }

    override fun convert(helper: BaseViewHolder, item: DmpCardModel) {
        bindCard(helper, item)
    }

    protected fun bindCard(helper: BaseViewHolder, item: DmpCardModel) {
        // The size check reads the whole adapter list, so the resize depends on the list and not
        // on this item. Height keeps the 218:295 ratio; for example, (1080 - 120) * 218 / 295 =
        // 709px in integer division.
        if (data.size == 1) {
            // 当只有一个元素的时候，支持全屏展开
            val contentView = helper.getView<View>(ExploreIds.clContainer)
            val layoutParams = contentView.layoutParams
            layoutParams.width = DensityUtil.getScreenWidth() - dpToPx(40)
            layoutParams.height = layoutParams.width * 218 / 295
            contentView.layoutParams = layoutParams
        }
        // Only type 2 fills the text, chapter and two-image parts; every other value falls through
        // to the full-cover branch.
        if (item.type == 2) {
            helper.setText(ExploreIds.tvTitle, item.mainTitle)
                .setText(ExploreIds.tvSubTitle, item.subTitle)
                .setText(ExploreIds.tvIntro, item.intro)

            // An empty btnTitle removes the button from layout (gone); otherwise it is made
            // visible and given the text.
            if (item.btnTitle.isEmpty()) {
                helper.setGone(ExploreIds.learnMore, true)
            } else {
                helper.setVisible(ExploreIds.learnMore, true)
                (helper.getView<View>(ExploreIds.learnMore) as TextView).setText(item.btnTitle)
            }

            val chapterLayout = helper.getView<LinearLayout>(ExploreIds.llChapters)
            // Old chapter rows are removed because a recycled holder may still hold rows from an
            // earlier card.
            if (chapterLayout.childCount > 0) {
                chapterLayout.removeAllViews()
            }
            // At most three chapters are kept and one extra "more" string is added, so five
            // chapters give four rows. A null chapters list adds no rows at all.
            item.chapters?.take(3)?.toMutableList()?.apply {
                add(mContext.getString(StringRes2.explore_item_chapter_more))
            }?.forEach {
                TextView(mContext).apply {
                    maxLines = 1
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            ColorRes2.ol_ft_gray_dark
                        )
                    )
                    // Every row, the added "more" row included, is formatted through
                    // explore_item_chapter with its entry as the argument.
                    text = mContext.getString(StringRes2.explore_item_chapter, it)
                    ellipsize = TextUtils.TruncateAt.END
                }.run {
                    chapterLayout.addView(this)
                }
            }

            (helper.getView<ImageView>(ExploreIds.ivDarwinCover)).loadImgFromNetWork(item.rightCoverUrl
            )

            (helper.getView<ImageView>(ExploreIds.ivCutMap)).loadImgFromNetWork(item.topCoverUrl
            )
        } else {
            (helper.getView<ImageView>(ExploreIds.ivFullCover)).loadImgFromQiniu(item.fullCoverUrl,
                cardWidth,
                cardHeight
            )
        }
    }
}
