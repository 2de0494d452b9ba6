/*
 * Binds each recommended course model to a recycled banner row, filling its three text lines, two
 * images and a list of chapter rows. It also registers the learn-more child for click events,
 * which the adapter delivers to its child-click listener. The title and subtitle sizes and weights
 * depend on ptLevel, which is fixed when the adapter is created, so every row gets the same
 * styling. The chapter container is emptied and rebuilt on every bind.
 */
package com.liulishuo.overlord.explore.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImage
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.RecommendDarwinCourseModel

class DarwinBannerAdapter(
    layoutId: Int,
    data: MutableList<RecommendDarwinCourseModel>,
    private val ptLevel: Int
) : BaseQuickAdapter<RecommendDarwinCourseModel, BaseViewHolder>(layoutId, data) {

    companion object {
        private const val MAX_CHAPTER_COUNT = 3
    }

    override fun convert(helper: BaseViewHolder, item: RecommendDarwinCourseModel) {
        helper
            .setText(R.id.tvTitle, item.title)
            .setText(R.id.tvSubTitle, item.subTitle)
            .setText(R.id.tvIntro, item.intro)
            .addOnClickListener(R.id.learnMore)
        // A ptLevel of 0 makes the title the large bold line and the subtitle small. Any other
        // level swaps the emphasis.
        if (ptLevel == 0) {
            helper.getView<TextView>(R.id.tvTitle).run {
                textSize = 20f
                setTypeface(typeface, Typeface.BOLD)
            }

            helper.getView<TextView>(R.id.tvSubTitle).run {
                textSize = 12f
                setTypeface(typeface, Typeface.NORMAL)
            }
        } else {

            helper.getView<TextView>(R.id.tvTitle).run {
                textSize = 12f
                setTypeface(typeface, Typeface.NORMAL)
            }

            helper.getView<TextView>(R.id.tvSubTitle).run {
                textSize = 20f
                setTypeface(typeface, Typeface.BOLD)
            }
        }

        helper.getView<ImageView>(R.id.ivDarwinCover).loadImage(item.coverUrl)
        helper.getView<ImageView>(R.id.ivCutMap).loadImage(item.backgroundUrl)

        // Recycled holders still hold the chapter views of the item bound before, so they must be
        // removed or the rows would pile up.
        val llChapters = helper.getView<LinearLayout>(R.id.llChapters)
        if (llChapters.childCount > 0) {
            llChapters.removeAllViews()
        }

        // At most MAX_CHAPTER_COUNT chapters, followed by a "more" entry
        val chapters = item.chapters?.take(MAX_CHAPTER_COUNT)?.toMutableList()
        // For a null chapters list, no rows are added, not even the "more" entry. With five
        // chapters, three rows plus "more" gives four rows.
        chapters?.add(mContext.getString(R.string.item_chapter_more))
        chapters?.forEach { chapter ->
            val textView = TextView(mContext)
            textView.apply {
                maxLines = 1
                setTextColor(ContextCompat.getColor(mContext, R.color.ol_ft_gray_dark))
                // The "more" label is also wrapped in the item_chapter format, like real chapter
                // names.
                text = mContext.getString(R.string.item_chapter, chapter)
                ellipsize = TextUtils.TruncateAt.END
            }
            llChapters.addView(textView)
        }
    }
}
