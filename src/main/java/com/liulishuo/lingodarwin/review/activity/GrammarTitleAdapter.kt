/*
 * Drives an expandable list of grammar titles and their knowledge points: GrammarTitleEntity rows
 * take types 0 or 1, their GrammarDetailEntity children take types 2 or 3, and each type has its
 * own layout. bindEntity picks a branch from the holder's view type, checks the entity class, then
 * fills text and progress bars, tinting title bars with the color passed in. Expanding or
 * collapsing a title first reports a UMS action carrying the title's label, then lets the base
 * adapter insert or remove the children.
 */
package com.liulishuo.lingodarwin.review.activity

import android.content.Context
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.ui.widget.GradientProgressBar
import com.liulishuo.magicprogresswidget.MagicProgressBar

class GrammarTitleAdapter(private val context: Context,
                          private val iUmsAction: UmsActionHost,
                          private val color: Int) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    init {
        // 0/1：已解锁/未解锁的标题，2/3：已解锁/未解锁的知识点
        addItemType(0, R.layout.grammar_title_unlocked_item_layout)
        addItemType(1, R.layout.grammar_title_locked_item_layout)
        addItemType(2, R.layout.grammar_detail_title_unlock_layout)
        addItemType(3, R.layout.grammar_detail_title_lock_layout)
    }

    override fun convert(helper: BaseViewHolder, t: MultiItemEntity?) {
        bindEntity(helper, t)
    }

    protected fun bindEntity(helper: BaseViewHolder, entity: MultiItemEntity?) {
        // The branch comes from the holder's view type, not the entity, so the is checks below
        // skip any entity of another class for that type.
        val type = helper.itemViewType
        when (type) {
            1, 0 -> {
                if (entity !is GrammarTitleEntity) {
                    return
                }

                helper.setText(R.id.brief_tv, entity.title)
                helper.setText(R.id.progress_tv, context.getString(R.string.grammar_title_progress,
                        entity.current.toString(),
                        entity.max.toString()))

                val progressBar = helper.getView<GradientProgressBar>(R.id.progress_bar)
                // Integer percent: current 3 of max 4 gives 3*100/4 = 75; max must not be 0, or
                // the division throws.
                progressBar.setProgress(entity.current * 100 / entity.max, false)
                progressBar.setGradientColors(color, color)

                // Only expandable titles show an arrow, pointing up when expanded and down when
                // collapsed; locked titles show their subtitle instead.
                if (helper.itemViewType == 0) {
                    helper.setImageResource(R.id.icon_iv,
                            if (entity.isExpanded) R.drawable.darwin_ic_cell_arrow_up_dark
                            else R.drawable.darwin_ic_cell_arrow_down_dark)
                } else {
                    helper.setText(R.id.lock_status_tv, entity.subTitle)
                }
            }
            3, 2 -> {
                if (entity !is GrammarDetailEntity) {
                    return
                }

                helper.setText(R.id.title_tv, HtmlUtils.fromHtml(entity.title))

                if (!entity.isUnlocked()) {
                    helper.setText(R.id.unlock_status_tv, entity.subTitle)
                } else {
                    val progressBar = helper.getView<MagicProgressBar>(R.id.progress_bar)
                    // current is passed unchanged, with no division by a max as the title rows
                    // use.
                    progressBar.setPercent(entity.current)
                }
            }
        }
    }

    override fun expand(position: Int): Int {
        // Rows that are not titles log nothing, and the base adapter's result is returned
        // unchanged.
        val entity = data[position] as? GrammarTitleEntity
        entity?.let {
            iUmsAction.doUmsAction("click_expand", "sub_label" to entity.label)
        }
        return super.expand(position)
    }

    override fun collapse(position: Int): Int {
        val entity = data[position] as? GrammarTitleEntity
        entity?.let {
            iUmsAction.doUmsAction("click_collapse", "sub_label" to entity.label)
        }
        return super.collapse(position)
    }
}
