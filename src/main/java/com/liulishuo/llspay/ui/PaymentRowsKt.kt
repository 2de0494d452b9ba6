/*
 * Inflates the rows of the payment dialog: payway service rows, the price detail row, separators
 * and the extra row. It also builds a spacer view in code. Every inflate call passes attachToRoot
 * as false, so callers must add the returned views to a parent themselves. The holders bundle the
 * child views found by id, so callers don't have to look them up again.
 */
package com.liulishuo.llspay.ui

import com.liulishuo.llspay.R

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Dimension
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * 使用 inflate(int resource, ViewGroup root, boolean attachToRoot) 生成布局，attachToRoot 为 false，
 * 即生成的view不和传入的root绑定，只借用root来生成layoutparam
 */
internal fun createServiceHolder(layoutInflater: LayoutInflater, root: ViewGroup?): ServiceRowHolder {
    val view: View = layoutInflater.inflate(R.layout.row_llspay_service, root, false)
    val imageView: ImageView = view.findViewById(R.id.llspay_iv_payway_icon)
    val textView: TextView = view.findViewById(R.id.llspay_tv_payway_name)
    val checkBox: AppCompatCheckBox = view.findViewById(R.id.llspay_cb_payway_selection)
    // The holder receives the root view first, followed by the icon, the name and the selection
    // checkbox.
    return ServiceRowHolder(view, imageView, textView, checkBox)
}

/**
 * see createServiceHolder
 */
internal fun createDetailHolder(layoutInflater: LayoutInflater, root: ViewGroup?): DetailRowHolder {
    val view: View = layoutInflater.inflate(R.layout.row_llspay_detail, root, false)

    val priceUnitTextView = view.findViewById<TextView>(R.id.llspay_tv_detail_price_unit)
    val priceTextView = view.findViewById<TextView>(R.id.llspay_tv_price)
    val originPriceTextView = view.findViewById<TextView>(R.id.llspay_tv_origin_price)
    val quantityTextView = view.findViewById<TextView>(R.id.llspay_tv_quantity)
    val avgPriceTextView = view.findViewById<TextView>(R.id.llspay_tv_avg_price)
    val confirmButton = view.findViewById<Button>(R.id.llspay_bt_confirm)

    // The arguments are passed in the holder's constructor order, so swapping two TextViews would
    // compile but show the wrong fields.
    val row = DetailRowHolder(
        view,
        priceUnitTextView, priceTextView, originPriceTextView,
        quantityTextView, avgPriceTextView,
        confirmButton
    )

    // The strike-through flag is combined with bitwise or, so the paint flags already set are kept
    // and the original price is drawn crossed out.
    row.originPrice.paintFlags = row.originPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

    return row
}

/**
 * The height is in raw pixels, so callers must convert dp values before passing them.
 */
internal fun createSpacerView(context: Context, @Dimension(unit = Dimension.PX) height: Int): View {
    val view = View(context)
    // A View built in code has no layout params yet, so the elvis fallback usually builds them.
    // For example, a height of 24 gives MATCH_PARENT by 24px.
    val layoutParams = view.layoutParams
        ?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = height
        }
        ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    view.layoutParams = layoutParams
    return view
}

/**
 * see createServiceHolder
 */
internal fun inflateSeparator(layoutInflater: LayoutInflater, root: ViewGroup?): View {
    return layoutInflater.inflate(R.layout.row_llspay_separator, root, false)
}

/**
 * see createServiceHolder
 */
internal fun createExtraHolder(layoutInflater: LayoutInflater, root: ViewGroup): ExtraRowHolder {
    val view: View = layoutInflater.inflate(R.layout.row_llspay_extra, root, false)
    val titleView = view.findViewById<TextView>(R.id.llspay_tv_extra_title)
    val arrowView = view.findViewById<ImageView>(R.id.llspay_iv_extra_arrow)
    return ExtraRowHolder(view, titleView, arrowView)
}
