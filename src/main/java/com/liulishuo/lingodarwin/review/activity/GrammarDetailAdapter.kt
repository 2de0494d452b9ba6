/*
 * Binds grammar-detail rows to three layouts chosen by each item's type code, rendering
 * explanation and example text as HTML and titles as plain text.
 */
package com.liulishuo.lingodarwin.review.activity

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.review.R

internal class GrammarDetailAdapter : BaseMultiItemQuickAdapter<GrammarDetailItem, BaseViewHolder>(null) {

    /**
     * These type codes select the layouts and must match the cases in bindItem: 0 is explain, 1 is
     * example and 2 is title.
     */
    init {
        addItemType(0, R.layout.grammar_detail_explain_item_layou)
        addItemType(1, R.layout.grammar_detail_example_item_layout)
        addItemType(2, R.layout.grammar_detail_title_item_layou)
    }

    override fun convert(helper: BaseViewHolder, item: GrammarDetailItem?) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, d: GrammarDetailItem?) {
        // A null item or an unknown type leaves the row's views untouched.
        when (d?.type) {
            2 -> {
                helper.setText(R.id.title, d.text)
            }
            0 -> {
                helper.setText(R.id.explain_tv, HtmlUtils.fromHtml(d.text))
            }
            1 -> {
                helper.setText(R.id.example_tv, HtmlUtils.fromHtml(d.text))
            }
            else -> {
            }
        }
    }
}
