/*
 * Binds GrammarProgress cards into a multi-type list: each item's getItemType picks one of the two
 * registered layouts. bindCard then fills a locked card with its title and status text, or an
 * unlocked card with its title, progress text and a colored progress bar.
 */
package com.liulishuo.lingodarwin.review.activity

import android.content.Context
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.magicprogresswidget.MagicProgressBar

class GrammarCardAdapter(private val context: Context) : BaseMultiItemQuickAdapter<GrammarProgress, BaseViewHolder>(null) {

    init {
        // 1：未解锁卡片，2：已解锁卡片
        addItemType(1, R.layout.grammar_locked_card_layout)
        addItemType(2, R.layout.grammar_unlocked_card_layout)
    }

    override fun convert(helper: BaseViewHolder, t: GrammarProgress?) {
        bindCard(helper, t)
    }

    protected fun bindCard(helper: BaseViewHolder, entity: GrammarProgress?) {
        // A null entity matches no branch, so nothing is bound.
        when (entity?.itemType) {
            1 -> {
                helper.setText(R.id.title_tv, entity.title)
                helper.setText(R.id.unlock_status_tv, entity.subtitle)
            }
            2 -> {
                helper.setText(R.id.title_tv, entity.title)
                helper.setText(R.id.progress_tv, entity.subtitle)
                // 设置进度条
                val progressBar = helper.getView<MagicProgressBar>(R.id.progress_bar)
                progressBar?.apply {
                    setFillColor(entity.color)
                    // current is converted to Float first so the division keeps the fraction: 30
                    // and 100 give 0.3 rather than 0.
                    setPercent(entity.current.toFloat() / entity.max)
                }
            }
        }
    }


}
