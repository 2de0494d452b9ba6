/*
 * Binds one bale course detail card from a BaleCourseModel: text fields first, then a wide cover
 * image. convert passes every item to bindBaleCourse. Difficulty, learning days, minutes and study
 * count come from model helpers that take the adapter context.
 */
package com.liulishuo.overlord.explore.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.overlord.explore.DubbingLogListener.ExploreIds
import com.liulishuo.overlord.explore.DubbingLogListener.LayoutRes2
import com.liulishuo.overlord.explore.model.BaleCourseModel

class DmpBaleCourseAdapter(data: List<BaleCourseModel>) :
    BaseQuickAdapter<BaleCourseModel, BaseViewHolder>(LayoutRes2.dmp_item_bale_detail, data) {

    override fun convert(helper: BaseViewHolder, item: BaleCourseModel) {
        bindBaleCourse(helper, item)
    }

    protected fun bindBaleCourse(helper: BaseViewHolder, item: BaleCourseModel) {
        // The setText calls are chained on the holder, so each one writes its own view id in turn.
        helper.setText(ExploreIds.tvBaleTitle, item.title)
            .setText(ExploreIds.tvBaleIntro, item.intro)
            .setText(ExploreIds.tvBaleIntro, item.intro)
            .setText(ExploreIds.tvDifficulty, item.getDifficulty(mContext))
            .setText(ExploreIds.tvBaleLearnDay, item.getLearnDay(mContext))
            .setText(ExploreIds.tvBaleLearnMinute, item.getLearnMinute(mContext))
            .setText(ExploreIds.tvBaleLearnNum, item.getStudyCount(mContext))

        // When imageUrl is null, no image load is requested for this bind.
        item.imageUrl?.apply {
            // The cover spans the screen width less 40dp and is half as tall; for example, at 3x
            // density on a 1080px screen, 1080 - 120 = 960px wide and 480px high.
            val width = DensityUtil.getScreenWidth() - DensityUtils.toPxInt(40)
            val height = width / 2
            (helper.getView<ImageView>(ExploreIds.ivBaleCover)).loadImgFromQiniu(this,
                width,
                height
            )
        }
    }
}
