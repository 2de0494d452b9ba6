/*
 * Renders one single-line, centered answer token whose look changes by state: plain text, empty
 * slot, default, highlight, wrong and chosen. Each state method sets `type`, a background drawable
 * and a text appearance, and all but the plain-text state also apply padding. Factory.create
 * builds a token in a given state, and copy rebuilds one from the current type and text. empty()
 * hides the text but keeps it in savedText, so a later highlight() with no argument can put it
 * back. While the token is empty, onMeasure makes it square.
 */
package com.liulishuo.overlord.corecourse.layout

import android.content.Context
import android.os.Build
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.setBackgroundDrawableRes
import com.liulishuo.overlord.corecourse.CourseResources

/**
 * 对[TextView]的封装
 */
class CourseLayout(context: Context) : AppCompatTextView(context), Cloneable {

    private var mMinHeight: Int = 0
    /**
     * Text held while the token is empty; only empty() writes it, and highlight() and
     * savedTextIsCurrent() read it.
     */
    private var savedText: String? = null
    /**
     * Pixel paddings are converted from 8dp and 4dp once, at construction, and reused by
     * applyPadding().
     */
    private var horizontalPaddingPx = DensityUtil.dip2px(context, 8)
    private var verticalPaddingPx = DensityUtil.dip2px(context, 4)

    companion object Factory {
        val typeText = 0
        val typeEmpty = 1
        val typeDefault = 2
        val typeHighlight = 3
        val typeWrong = 4
        private val typeChosen = 5
        // A type outside 0–4 leaves the new token unstyled, with type typeText and no text set.
        fun create(context: Context, type: Int, text: String): CourseLayout {
            val layout = CourseLayout(context)
            when {
                type == typeText -> layout.setBlankText(text)
                type == typeEmpty -> layout.empty(text)
                type == typeDefault -> layout.default(text)
                type == typeHighlight -> layout.highlight(text)
                type == typeWrong -> layout.wrong(text)
            }
            return layout
        }
    }

    /**
     * onMeasure and setChosen read this, and every state method overwrites it.
     */
    var type: Int = typeText

    override fun clone(): Any = copy()

    /**
     * True only when both values exist and match as strings, for example after empty("cat")
     * followed by highlight(), which restores "cat".
     */
    fun savedTextIsCurrent(): Boolean = savedText != null && text != null && savedText == text.toString()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Measure normally first, then copy the height into the width, so a 40px-tall empty slot
        // becomes 40x40.
        if (type == typeEmpty) {
            //空白类型显示为方形
            setMeasuredDimension(measuredHeight, measuredHeight)
        }
    }

    fun setChosen() {
        // Only a default-state token can become chosen. Calls in any other state, including a
        // repeat call once chosen, do nothing.
        if (type != typeDefault) return
        type = typeChosen
        setBackgroundDrawableRes(CourseResources.DrawableRes2.f_cc_fill_chose_bg)
        setTextColor(resources.getColor(CourseResources.ColorRes2.cc_tv_fill_chose_word))
    }

    fun setBlankText(text: String) {
        // The plain-text state has no background, gets the 80% appearance and gets no padding from
        // applyPadding. It is disabled, so it ignores touch.
        setBackgroundDrawable(null)
        type = typeText
        textStyle(true)
        this.text = text
        isEnabled = false
    }

    /**
     * With no argument it restores the text hidden by empty(). If that is also null, the current
     * text stays.
     */
    fun highlight(t: String? = savedText) {
        type = typeHighlight
        setBackgroundDrawableRes(CourseResources.DrawableRes2.btn_highlight_cc_l)
        textStyle()
        applyPadding()
        if (t != null) text = t
    }

    /**
     * With no argument it restyles the text already shown.
     */
    fun wrong(t: String = getText().toString()) {
        type = typeWrong
        setBackgroundDrawableRes(CourseResources.DrawableRes2.btn_cc_square_wrong)
        textStyle()
        applyPadding()
        text = t
    }

    fun empty(t: String? = null) {
        //未传入新文本时保留原有的savedText
        savedText = t ?: savedText
        type = typeEmpty
        setBackgroundDrawableRes(CourseResources.DrawableRes2.f_cc_fill_empty_bg)
        textStyle()
        applyPadding()
        // The visible text is cleared only after savedText has been captured, so the token shows
        // no word.
        text = null
    }

    fun default(t: String? = null) {
        type = typeDefault
        setBackgroundDrawableRes(CourseResources.DrawableRes2.btn_default_cc_blue_l)

        textStyle()
        applyPadding()
        if (t != null) text = t
    }

    private fun applyPadding() {
        setPadding(horizontalPaddingPx, verticalPaddingPx, horizontalPaddingPx, verticalPaddingPx)
    }

    override fun setMinHeight(minHeight: Int) {
        super.setMinHeight(minHeight)
        mMinHeight = minHeight
    }

    private fun textStyle(gray: Boolean = false) {
        // API 23 and above use the overload without a context, and older versions use the
        // deprecated one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTextAppearance(if (gray) CourseResources.StyleRes2.fs_h2_white_80 else CourseResources.StyleRes2.fs_h2_white)
        } else {
            @Suppress("DEPRECATION")
            setTextAppearance(context, if (gray) CourseResources.StyleRes2.fs_h2_white_80 else CourseResources.StyleRes2.fs_h2_white)
        }
        setSingleLine(true)
        gravity = Gravity.CENTER
    }

    /**
     * create() reapplies the background and style for the type, but the new token starts with no
     * savedText.
     */
    fun copy(): CourseLayout = create(context, type, text.toString())
}
