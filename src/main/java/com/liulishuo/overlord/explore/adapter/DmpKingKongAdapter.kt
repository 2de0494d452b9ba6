/*
 * Binds each top-category entry from a DmpTopCategoryModel: title, optional subtitle and a cover
 * image. convert passes every item to bindCategory, which makes the small-category container
 * visible on each bind.
 */
package com.liulishuo.overlord.explore.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.overlord.explore.DubbingLogListener.ExploreIds
import com.liulishuo.overlord.explore.DubbingLogListener.LayoutRes2
import com.liulishuo.overlord.explore.model.DmpTopCategoryModel

/**
 * 推荐 - 分类入口
 */
class DmpKingKongAdapter(data: List<DmpTopCategoryModel>) :
    BaseQuickAdapter<DmpTopCategoryModel, BaseViewHolder>(LayoutRes2.dmp_item_kingkong, data) {

    override fun convert(helper: BaseViewHolder, item: DmpTopCategoryModel) {
        bindCategory(helper, item)
    }

    protected fun bindCategory(helper: BaseViewHolder, item: DmpTopCategoryModel) {
        helper.setVisible(ExploreIds.clCategorySmall, true)

        // A null or empty subtitle takes the subtitle view out of layout (gone); any other value
        // makes it visible. The text is set afterwards in both cases.
        if (item.subTitle.isNullOrEmpty()) {
            helper.setGone(ExploreIds.tvSubTitleSmall, true)
        } else {
            helper.setVisible(ExploreIds.tvSubTitleSmall, true)
        }

        helper.setText(ExploreIds.tvTitleSmall, item.title)
        helper.setText(ExploreIds.tvSubTitleSmall, item.subTitle)
        (helper.getView<ImageView>(ExploreIds.ivCategorySmall)).loadImgFromQiniu(item.coverUrl
        )
    }

}
