/*
 * Renders a single glyph from an icon font, choosing between a normal and a selected character by
 * selection state. Characters may be given as text or as hex codes, which the icon setters convert
 * through parseIconCode. Size comes from iconSize or, when that is unset, from exact measure specs
 * in onMeasure. Color comes from a ColorStateList resolved against the drawable state and cached
 * in drawIconColor, whose setter copies it into the shared TextPaint and redraws.
 */
package com.liulishuo.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.liulishuo.brick.util.FontUtils
import com.liulishuo.lingodarwin.ui.LingoDarwinResources

@Suppress("HasPlatformType")
class IconFontView : View {

    var normalIcon: String? = null
        set(value) {
            if (field == value) return
            field = parseIconCode(value)
            invalidate()
        }

    var selectIcon: String? = null
        set(value) {
            if (field == value) return
            field = parseIconCode(value)
            invalidate()
        }

    private val hexCodePattern = Regex("^(?:\\\\u)?([0-9a-fA-F]{1,4})$")
    private val icon: String?
        get() = when {
            // A selected view with no select icon still shows the normal icon.
            isSelected -> selectIcon ?: normalIcon
            else -> normalIcon
        }

    private val iconPaint = TextPaint()

    /**
     * -1 marks the size as unset, which makes onMeasure derive it from the view size; a change
     * needs a new layout because measurement depends on it.
     */
    var iconSize = -1f
        set(value) {
            if (field == value) return
            field = value
            iconPaint.textSize = value
            requestLayout()
        }
    var iconColor: ColorStateList = ColorStateList.valueOf(Color.BLACK)
        set(value) {
            if (field == value) return
            field = value
            updateIconColor()
        }
    /**
     * Starts from the paint's own color, and the setter redraws only when the resolved color
     * actually changes.
     */
    private var drawIconColor = iconPaint.color
        set(value) {
            if (field == value) return
            field = value
            iconPaint.color = value
            invalidate()
        }

    constructor(context: Context) : super(context) {
        init(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context, attrs, defStyleAttr
    ) {
        init(context, attrs, defStyleAttr, 0)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
            context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(
            context, attrs, defStyleAttr, defStyleRes
    ) {
        init(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Every constructor ends here. The typeface is chosen first, from the asset path when given or
     * else from the bundled icon_font. iconColor keeps its black default when the attribute is
     * missing.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        iconPaint.isAntiAlias = true
        val ta = context.obtainStyledAttributes(
                attrs, LingoDarwinResources.styleable.IconFontView, defStyleAttr, defStyleRes
        )
        val assetPath = ta.getString(
                LingoDarwinResources.styleable.IconFontView_iconFontAssetPath
        )
        iconPaint.typeface = if (assetPath != null) {
            FontUtils.getTypeface(assetPath, context)
        } else {
            ResourcesCompat.getFont(context, LingoDarwinResources.font.icon_font)
        }
        normalIcon =
                ta.getString(LingoDarwinResources.styleable.IconFontView_normalIconCharacter)
        selectIcon =
                ta.getString(LingoDarwinResources.styleable.IconFontView_selectIconCharacter)
        // A missing attribute yields -1, leaving automatic sizing on.
        iconSize =
                ta.getDimension(LingoDarwinResources.styleable.IconFontView_iconSize, -1f)
        ta.getColorStateList(
                LingoDarwinResources.styleable.IconFontView_iconColor
        )?.let {
            iconColor = it
        }
        ta.recycle()
    }

    // Turns a hex code such as "\ue001" or "e001" into the matching character.
    private fun parseIconCode(iconCode: String?): String? {
        // Single characters pass through unchanged; otherwise a one-letter icon such as "a" would
        // match the hex pattern and become code point 10.
        if (iconCode == null || iconCode.length <= 1) return iconCode
        hexCodePattern.find(iconCode)?.let {
            // "e001" parses as 0xE001, giving the one-character string U+E001.
            val codePoint = it.groupValues[1].toInt(16)
            return codePoint.toChar().toString()
        }
        return iconCode
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Any non-positive iconSize, including the -1 default, means automatic sizing.
        if (iconSize <= 0) {
            measureWithAutoSize(widthMeasureSpec, heightMeasureSpec)
        } else {
            measureWithFixedSize(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun measureWithAutoSize(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when {
            MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                    && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY -> {
                // WidthMode == MeasureSpec.Exactly
                val width = MeasureSpec.getSize(widthMeasureSpec)
                // Width 100 with 10px side padding gives iconSize 80, and the height becomes top
                // plus bottom padding plus 80. The new positive iconSize sends later measure
                // passes through measureWithFixedSize.
                iconSize = (width - paddingLeft - paddingRight) * 1.0f
                setMeasuredDimension(width, paddingTop + paddingBottom + iconSize.toInt())
            }
            MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY
                    && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY -> {
                // HeightMode == MeasureSpec.Exactly
                val height = MeasureSpec.getSize(heightMeasureSpec)
                iconSize = (height - paddingTop - paddingBottom) * 1.0f
                setMeasuredDimension(paddingLeft + paddingRight + iconSize.toInt(), height)
            }
            MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                    && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY -> {
                // All MeasureSpec.Exactly
                val width = MeasureSpec.getSize(widthMeasureSpec)
                val height = MeasureSpec.getSize(heightMeasureSpec)
                // Uses the smaller full dimension without subtracting padding; 120×80 gives
                // iconSize 80.
                iconSize = Math.min(width, height) * 1.0f
                setMeasuredDimension(width, height)
            }
            else -> {
                // With wrap_content on both axes and no iconSize, no size can be derived, so
                // measuring throws.
                throw IllegalStateException("You need to explicitly specify either icon size or View size.")
            }
        }
    }

    private fun measureWithFixedSize(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An exact spec keeps its size; otherwise padding plus icon size is requested, and
        // resolveSize caps that at an AT_MOST limit.
        setMeasuredDimension(
                View.resolveSize(
                        when (MeasureSpec.getMode(widthMeasureSpec)) {
                            MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
                            else -> paddingLeft + paddingRight + iconSize.toInt()
                        }, widthMeasureSpec
                ),
                View.resolveSize(
                        when (MeasureSpec.getMode(heightMeasureSpec)) {
                            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
                            else -> paddingBottom + paddingTop + iconSize.toInt()
                        }, heightMeasureSpec
                )
        )
    }

    private fun updateIconColor() {
        // Falls back to 0, fully transparent, when the list has no color for the current state.
        drawIconColor = iconColor.getColorForState(drawableState, 0)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Recolors on state changes such as pressed or selected; selection also switches the glyph
        // through the icon getter.
        updateIconColor()
        requestLayout()
    }

    fun setIconColor(color: Int) {
        iconColor = ColorStateList.valueOf(color)
    }

    fun setNormalIconCharacter(normalIconCharacter: String?) {
        normalIcon = normalIconCharacter
    }

    fun setNormalIconRes(@StringRes normalIconRes: Int) {
        normalIcon = resources.getString(normalIconRes)
    }

    fun setSelectIconCharacter(selectIconCharacter: String?) {
        selectIcon = selectIconCharacter
    }

    fun setSelectIconRes(@StringRes selectIconRes: Int) {
        selectIcon = resources.getString(selectIconRes)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only the first character of the icon is drawn; an empty string draws nothing.
        icon?.let { icon ->
            if (icon.isEmpty()) return
            // The icon box is centred inside the padding. Width 100, padding 10 each side and
            // iconSize 60 give x = (80 − 60) / 2 + 10 = 20. y is the box's top minus the font's
            // negative ascent, which places the baseline so the glyph's top sits at the box's top.
            canvas.drawText(
                    icon,
                    0,
                    1,
                    (measuredWidth - paddingLeft - paddingRight - iconSize) / 2f + paddingLeft,
                    (measuredHeight - paddingTop - paddingBottom - iconSize) / 2f + paddingTop
                            - iconPaint.fontMetrics.ascent,
                    iconPaint
            )
        }
    }
}
