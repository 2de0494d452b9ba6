/*
 * Binds a Product.SingleProduct into an item_cc_product_v2 row, showing its title, its description
 * and its original price in yuan, struck through.
 */
package com.liulishuo.overlord.corecourse.adapter.goal

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.overlord.corecourse.R
import com.liulishuo.overlord.corecourse.model.goal.Product

class CCProductV2Adapter(data: MutableList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_cc_product_v2, data) {
    override fun convert(holder: BaseViewHolder, item: Any?) {
        // A null item, or one that is not a SingleProduct, makes this cast throw.
        renderProduct(holder, item as Product.SingleProduct)
    }

    protected fun renderProduct(helper: BaseViewHolder, item: Product.SingleProduct) {
        helper.setText(R.id.title_tv, item.title)
            .setText(R.id.desc_tv, item.description)
            .setText(
                R.id.origin_price_tv,
                mContext.getString(
                    R.string.rmb_format,
                    item.originPriceInCents / 100
                )
            )

        (helper.getView<View>(R.id.origin_price_tv) as TextView).paintFlags =
            Paint.STRIKE_THRU_TEXT_FLAG
    }
}
