/*
 * A six-digit code field that draws its own text: each character is centered over one of six
 * underlined boxes spread across the view width, and boxes holding a character get the highlight
 * color. The caret is hidden and pinned to the end, so input only appends or deletes at the last
 * box. A long press opens a paste popup at the last touch x. The popup fills the field from the
 * clipboard and closes after two seconds, on the next long press, or on detach.
 */
package com.liulishuo.russell.ui

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.liulishuo.russell.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlin.math.roundToInt

class GridEditText : AppCompatEditText {
    private val maxLength = 6
    private val gap: Float

    val underlinePaint: Paint
        get() = field
    val highlightUnderlinePaint: Paint
        get() = field
    private val underlineOffset: Float

    private val textPaint: Paint
    /**
     * Holds one width per character, so the LengthFilter keeping text at most maxLength long also
     * keeps getTextWidths inside this array.
     */
    private val charWidths = FloatArray(maxLength)
    private val textBounds = Rect()

    private var popup: PopupWindow? = null
    private var touchX = 0f

    private val dismissRunnable = Runnable { dismiss() }

    constructor(context: Context): this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics)

        underlinePaint = Paint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.gray_middle)
            strokeCap = Paint.Cap.ROUND
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
            style = Paint.Style.STROKE
        }
        highlightUnderlinePaint = Paint(underlinePaint).apply {
            val typedValue = TypedValue()
            val theme = context.theme
            val attrFetched = theme?.resolveAttribute(R.attr.russell_buttonBackgroundColor, typedValue, true) == true
            // Uses the theme's russell_buttonBackgroundColor when it resolves, else correct_green;
            // stroke settings are copied from underlinePaint.
            color = if (attrFetched) typedValue.data else ContextCompat.getColor(context, R.color.correct_green)
        }
        underlineOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)

        textPaint = Paint().apply {
            isAntiAlias = true
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, resources.displayMetrics)
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            color = ContextCompat.getColor(context, R.color.black)
        }


        // Applies to setText as well as typing, so pasted text is cut to six characters.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

        inputType = InputType.TYPE_CLASS_NUMBER
        isFocusable = true
        isFocusableInTouchMode = true
        isCursorVisible = false
        setOnLongClickListener { v: View ->
            dismiss()
            val popupWindow = PopupWindow(context)
            popup = popupWindow
            val text = TextView(context).apply {
                text = "粘贴"
                setBackgroundColor(Color.WHITE)
                val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).roundToInt()
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    this@GridEditText.setText(getTextFromClipboard())
                    popupWindow.dismiss()
                    BehaviorTracker.reportClick(it)
                }
            }
            popupWindow.contentView = text
            // A y offset of minus twice the height lifts the popup from below the view to about
            // one view height above its top.
            popupWindow.showAsDropDown(this, touchX.toInt(), measuredHeight * -2)
            postDelayed(dismissRunnable, 2000)
            // Consuming the long click keeps the default long-press handling from also running.
            true
        }
    }

    private fun getTextFromClipboard(): CharSequence? {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Null when the service is missing or the clip is absent or empty; setText then clears the
        // field.
        return cm?.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text
    }

    public override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // Keep the selection pinned to the end of the text
        val text = text
        if (text != null && (selStart != text.length || selEnd != text.length)) {
            // Moving the selection calls this method again with end positions, which then reaches
            // super.
            setSelection(text.length, text.length)
            return
        }

        super.onSelectionChanged(selStart, selEnd)
    }

    override fun onDraw(canvas: Canvas) {
        val text = text
        if (text != null) {
            val length = text.length

            textPaint.getTextWidths(text, 0, length, charWidths)
            textPaint.getTextBounds(text.toString(), 0, length, textBounds)

            val textWidth = measuredWidth.toFloat()
            // With a 600 px width and a 45 px gap, boxWidth is (600 - 225) / 6 = 62.5, so box 2
            // spans 215 to 277.5.
            val boxWidth = (textWidth - (gap * (maxLength - 1))) / maxLength
            val underlineY = measuredHeight.toFloat()

            var i = 0
            while (i < maxLength) {
                val boxOffset = i * (boxWidth + gap)
                canvas.drawLine(
                    boxOffset,
                    underlineY - underlineOffset,
                    boxOffset + boxWidth,
                    underlineY - underlineOffset,
                    // highlight
                    if (i < length) highlightUnderlinePaint else underlinePaint
                )
                i++
            }

            for (j in 0 until length) {
                // This is the glyph's left x, offset by half the spare box width: with boxWidth
                // 62.5, a 20 px glyph in box 1 starts at 21.25 + 107.5 = 128.75.
                val textCenterX = ((boxWidth - charWidths[j]) / 2f) + ((boxWidth + gap) * j)
                // exactCenterY of bounds measured from the baseline is negative, so subtracting it
                // lowers the baseline until the glyphs sit centered; all characters share this
                // baseline.
                val textCenterY = measuredHeight / 2 - textBounds.exactCenterY()
                canvas.drawText(text, j, j + 1, textCenterX, textCenterY, textPaint)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Removes the popup and the pending timer so neither outlives the view.
        dismiss()
        super.onDetachedFromWindow()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Records the press position so the long-press popup opens at that x.
        touchX = event.x
        return super.onTouchEvent(event)
    }

    private fun dismiss() {
        // Cancels a pending auto-dismiss so an old timer cannot close a newer popup.
        removeCallbacks(dismissRunnable)
        popup?.dismiss()
        popup = null
    }
}
