/*
 * Binds expandable question rows in a list. Each ExpandableAnswerItem shows its question text.
 * When expanded, it also shows one answer area, chosen by its state. Taps on the expand button,
 * and on the retry text in the failed state, are registered as child clicks for an outside
 * listener to handle. The adapter itself never changes an item's expand flag or state.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.session.R

class SelectedQAAdapter(
    private val context: Context
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        convertItem(helper, item)
    }

    /**
     * Items that are not ExpandableAnswerItem match no branch and are left unbound.
     */
    protected fun convertItem(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is ExpandableAnswerItem -> {
                helper.setText(R.id.contentView, item.content)
                helper.addOnClickListener(R.id.expandButton)
                if (item.isExpand) {
                    // A 180° rotation marks the row as expanded. The collapsed branch sets it back
                    // to 0 because recycled views would otherwise keep the old rotation.
                    helper.getView<View>(R.id.expandButton).rotation = 180f
                    // 0: answer loaded, 1: loading, 2: load failed
                    when (item.state) {
                        // Only the answer text is visible.
                        0 -> {
                            helper.setGone(R.id.retryTextView, false)
                            helper.setGone(R.id.progressBar, false)
                            helper.setGone(R.id.answerView, true)
                            helper.setText(R.id.answerView, item.answer)
                        }
                        // Only the progress bar is visible.
                        1 -> {
                            helper.setGone(R.id.retryTextView, false)
                            helper.setGone(R.id.progressBar, true)
                            helper.setGone(R.id.answerView, false)
                        }
                        // Only the retry text is visible, and it is made clickable so the listener
                        // can reload.
                        2 -> {
                            helper.setGone(R.id.retryTextView, true)
                            helper.setText(
                                R.id.retryTextView, HtmlUtils.fromHtml(
                                    context.getString(R.string.session_asking_load_error)
                                )
                            )
                            helper.setGone(R.id.progressBar, false)
                            helper.setGone(R.id.answerView, false)
                            helper.addOnClickListener(R.id.retryTextView)
                        }
                    }
                } else {
                    helper.getView<View>(R.id.expandButton).rotation = 0f
                    // A collapsed row hides all three answer areas, whatever its state.
                    helper.setGone(R.id.retryTextView, false)
                    helper.setGone(R.id.progressBar, false)
                    helper.setGone(R.id.answerView, false)
                }
            }
        }
    }

    init {
        // Only view type 1 has a layout, so items must report type 1 to be inflated with
        // item_selected_question.
        addItemType(1, R.layout.item_selected_question)
    }
}
