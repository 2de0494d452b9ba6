package com.liulishuo.lingodarwin.conversation.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.conversation.R

/**
 * The tags of a conversation partner in a history row, one small label each, in a row.
 */
class ConversationHistoryTagsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Setting the tags replaces the labels shown; null or empty shows none. */
    var tags: List<String>? = null
        set(value) {
            field = value
            removeAllViews()
            value?.forEach { addView(createTagView(it)) }
        }

    init {
        orientation = HORIZONTAL
    }

    private fun createTagView(tag: String): TextView {
        return TextView(context).apply {
            text = tag
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            setTextColor(ContextCompat.getColor(context, R.color.lls_fc_sub))
            setBackgroundResource(R.drawable.bg_convr_history_tag)
            setPadding(6.toPxInt(), 2.toPxInt(), 6.toPxInt(), 2.toPxInt())
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                marginEnd = 4.toPxInt()
            }
        }
    }
}
