/*
 * Binds each CategoryModel to a row with its name and a square cover image. For rows whose
 * category is "darwin" it also reports a "show_all_category_entrance" action, with the row's
 * position, through the UmsActionHost given at construction.
 */
package com.liulishuo.overlord.explore.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromQiniu
import com.liulishuo.lingodarwin.center.util.dp
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.model.CategoryModel

internal class CourseCategoryAdapter(
    layoutResId: Int,
    data: MutableList<CategoryModel>,
    private val ums: UmsActionHost
) : BaseQuickAdapter<CategoryModel, BaseViewHolder>(layoutResId, data) {
    private companion object {
        /**
         * One size shared by every row and passed as both width and height, so covers load as 68
         * dp squares.
         */
        private val coverSize = 68.dp
    }

    override fun convert(helper: BaseViewHolder, item: CategoryModel) {
        bindCategoryItem(helper, item)
    }

    protected fun bindCategoryItem(
        helper: BaseViewHolder,
        item: CategoryModel
    ) {
        helper.setText(R.id.tvTitle, item.name)
        helper.getView<ImageView>(R.id.ivCategory).loadImgFromQiniu(
            item.coverUrl,
            coverSize,
            coverSize
        )

        // The action fires on every bind, so a "darwin" row scrolled off and back into view
        // reports again, with the adapter position current at that bind.
        if (item.category == "darwin") {
            ums.doUmsAction(
                "show_all_category_entrance",
                "position" to helper.adapterPosition,
                "category_name" to item.category
            )
        }
    }
}
