/*
 * Renders the text-teaching content list with one layout per item type, matching each Content
 * subclass's getItemType number to the layout registered in init. Titles go into title_tv with
 * uniform auto-sizing, while paragraphs and bullet points go into text_tv. All text is passed
 * through HtmlUtils.fromHtml before display.
 */
package com.liulishuo.lingodarwin.exercise.present.textteaching

import android.annotation.SuppressLint
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.exercise.R

internal class TextTeachingAdapter(content: List<Content>) : BaseMultiItemQuickAdapter<Content,
        BaseViewHolder>(content) {

    init {
        // These numbers must stay equal to getItemType in ParagraphTitle (0), Paragraph (1),
        // BulletPointTitle (2) and BulletPoint (3), or an item is shown in the wrong layout.
        addItemType(0, R.layout.text_paragraph_title_layout)
        addItemType(1, R.layout.text_paragraph_layout)
        addItemType(2, R.layout.text_bullet_title_layout)
        addItemType(3, R.layout.text_bullet_point_layout)
    }

    override fun convert(helper: BaseViewHolder, item: Content) {
        bindContent(helper, item)
    }

    @SuppressLint("SetTextI18n")
    protected fun bindContent(helper: BaseViewHolder, content: Content) {
        when (content) {
            is ParagraphTitle -> {
                // The view is held as nullable, so a null result skips binding; bullet titles are
                // bound the same way.
                val view: TextView? = helper.getView(R.id.title_tv)
                view?.apply {
                    text = HtmlUtils.fromHtml(content.title)
                    // Uniform auto-size lets a long title shrink to fit the view's bounds.
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(this,
                        TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                }
            }
            is BulletPointTitle -> {
                val view: TextView? = helper.getView(R.id.title_tv)
                view?.apply {
                    text = HtmlUtils.fromHtml(content.title)
                    TextViewCompat.setAutoSizeTextTypeWithDefaults(this,
                        TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                }
            }
            is Paragraph -> {
                // Body text is set through the holder without auto-size; a Content subclass other
                // than these four matches no branch and is left unbound.
                helper.setText(R.id.text_tv, HtmlUtils.fromHtml(content.paragraph))
            }
            is BulletPoint -> {
                helper.setText(R.id.text_tv, HtmlUtils.fromHtml(content.bulletPoints))
            }
        }
    }

}
