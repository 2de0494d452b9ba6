/*
 * Binds finished oral course rows. convert casts each untyped item to FinishedCourseModel, and
 * bindCourseItem fills in the title, intro, a difficulty label and the cover while hiding the flag
 * view. difficultyLabel turns the numeric level into a localized string.
 */
package com.liulishuo.overlord.learning.finished.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.finished.model.FinishedCourseModel

class OralFinishedCourseAdapter constructor(layoutResId: Int, data: List<Any>) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Any) {
        bindCourseItem(helper, item as FinishedCourseModel)
    }

    protected fun bindCourseItem(helper: BaseViewHolder, item: FinishedCourseModel) {
        helper.setText(R.id.tvCourseTitle, item.title)
                .setText(R.id.tvCourseIntro, item.intro)
                .setText(R.id.tvDifficultAndLearnNum, difficultyLabel(item.levelOfDifficulty))
        val imageView = helper.getView<ImageView>(R.id.ivTopic)
        imageView.loadImgFromNetWork(item.coverUrl)
        helper.setVisible(R.id.tvCourseFlag, false)
    }

    /**
     * Levels 1 to 4 map to the zero-based, primary, middle and advanced strings; 0, negatives or
     * anything above 4 give an empty label, so level 5 shows blank text.
     */
    private fun difficultyLabel(level: Int): String {
        return when (level) {
            1 -> mContext.getString(R.string.learning_difficulty_zero_based)
            2 -> mContext.getString(R.string.learning_difficulty_primary)
            3 -> mContext.getString(R.string.learning_difficulty_middle)
            4 -> mContext.getString(R.string.learning_difficulty_advanced)
            else -> ""
        }
    }
}
