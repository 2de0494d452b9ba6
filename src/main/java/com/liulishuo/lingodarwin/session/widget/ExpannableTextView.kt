/*
 * Shows text cut to two lines, ending it with an ellipsis and leaving room for an expand button
 * over the line end; tapping the button shows the full text. Each update first sets the raw text,
 * then after the next layout measures it with a StaticLayout at the text view's measured width and
 * swaps in the collapsed or full version. The text and expandState fields hold the state; showText
 * sets both before triggering an update.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.ui.util.onceLayoutThen
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * 可展开的TextView，默认只显示N行文字，点击展开按钮可显示全部文字
 */
class ExpannableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    enum class ExpandState {
        COLLAPSE, EXPAND
    }

    private var expandState = ExpandState.COLLAPSE

    private var text: CharSequence = ""

    private val collapseLines = 2
    /**
     * Its character length, not its pixel width, is used for the first estimate of where the
     * ellipsis goes.
     */
    private val expandHint = context.getString(R.string.expannable_text_view_expand_hint)
    private val ellipsisHint = "…"

    init {
        View.inflate(context, R.layout.view_expannable_textview, this)
        findViewById<TextView>(R.id.expandButton).text = expandHint
        findViewById<TextView>(R.id.expandButton).setOnClickListener {
            expandState = ExpandState.EXPAND
            updateText()
            // INVISIBLE keeps the button's space in the layout, unlike the GONE used when the text
            // already fits.
            findViewById<TextView>(R.id.expandButton).visibility = View.INVISIBLE
            BehaviorTracker.reportClick(it)
        }

        updateText()
    }

    private fun updateText() {
        // 默认下view的大小未知，等待layout后再设置Text
        val textView = findViewById<TextView>(R.id.textView)
        textView.text = text
        // Before layout, measuredWidth can be 0, so building the StaticLayout now would break the
        // lines at the wrong width.
        textView.onceLayoutThen {
            findViewById<TextView>(R.id.textView).text = getNewTextByExpandState()
        }
    }

    fun showText(text: CharSequence, expandState: ExpandState = ExpandState.COLLAPSE) {
        // The button is shown again here because an earlier short text may have set it to GONE.
        findViewById<TextView>(R.id.expandButton).visibility = View.VISIBLE
        this.text = text
        this.expandState = expandState
        updateText()
    }

    private fun getNewTextByExpandState(): CharSequence {
        if (expandState == ExpandState.EXPAND) {
            return text
        } else {
            val textView = findViewById<TextView>(R.id.textView)
            val textPaint = textView.paint
            val textWidth = textView.measuredWidth
            val staticLayout = StaticLayout(
                text, textPaint, textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false
            )
            // The text fits in two lines, so it is returned whole and the button is removed.
            if (staticLayout.lineCount <= collapseLines) {
                findViewById<TextView>(R.id.expandButton).visibility = View.GONE
                return text
            } else {
                // 1.获取省略号显示的位置
                var ellipsisStartOffset = staticLayout.getLineEnd(collapseLines - 1)
                // 2.保证有足够空间显示省略号内容
                val collapseLineStart = staticLayout.getLineStart(collapseLines - 1)
                // The cut point moves back by as many characters as the ellipsis and hint
                // together, but only while it stays past the start of the second line.
                val newEllipsisStartOffset =
                    ellipsisStartOffset - ellipsisHint.length - expandHint.length
                if (newEllipsisStartOffset > collapseLineStart) {
                    ellipsisStartOffset = newEllipsisStartOffset
                }
                // 3.测量省略号所在行剩余的宽度
                val collapseLineSymbolWidth = staticLayout.width - (
                    textView.paint.measureText(
                        text.subSequence(
                            collapseLineStart,
                            ellipsisStartOffset
                        ).toString()
                    ) + 0.5
                    ).toInt()
                val ellipsizeWidth =
                    textView.paint.measureText(ellipsisHint) + findViewById<TextView>(R.id.expandButton).width
                // Example: with 120 px left and 80 px needed, characters are added one at a time
                // until they no longer fit. With 30 px left and 80 px needed, characters are
                // dropped until the removed width plus 30 reaches 80, stopping at the line start.
                val newText = if (collapseLineSymbolWidth > ellipsizeWidth) {
                    // 往后增加
                    var appendIndex = 0
                    var totalAppendWidth = 0
                    while (collapseLineSymbolWidth > totalAppendWidth + ellipsizeWidth) {
                        appendIndex++
                        if (ellipsisStartOffset + appendIndex > text.length) break
                        totalAppendWidth =
                            (
                                textView.paint.measureText(
                                    text.subSequence(
                                        ellipsisStartOffset,
                                        ellipsisStartOffset + appendIndex
                                    ).toString()
                                ) + 0.5
                                ).toInt()
                    }
                    // Subtracting one drops the character that overflowed or ran past the end of
                    // the text.
                    text.subSequence(0, ellipsisStartOffset + (appendIndex - 1)).toString()
                } else {
                    // 往前减去
                    var appendIndex = 0
                    var totalAppendWidth = 0
                    while (totalAppendWidth + collapseLineSymbolWidth < ellipsizeWidth) {
                        appendIndex--
                        if (ellipsisStartOffset + appendIndex <= collapseLineStart) break
                        totalAppendWidth =
                            (
                                textView.paint.measureText(
                                    text.subSequence(
                                        ellipsisStartOffset + appendIndex,
                                        ellipsisStartOffset
                                    ).toString()
                                ) + 0.5
                                ).toInt()
                    }
                    text.subSequence(0, ellipsisStartOffset + appendIndex).toString()
                }
                // The prefix passes through toString, so spans in the original CharSequence are
                // not kept in the collapsed form.
                return SpannableStringBuilder(newText).append(ellipsisHint)
            }
        }
    }
}
