/*
 * Shows a full-screen dialog that dims everything except one or more highlighted rectangles and
 * places a pop-up message next to an anchor rectangle. The nested Builder gathers every setting
 * through chained setters, and build() creates the dialog and attaches the dismiss listener.
 * onCreate reads the builder and pushes each setting into the HighlightGuideView from the layout.
 * It then wires two tap paths: a gesture detector that reacts only to taps inside the anchor, and
 * a click listener on the whole view that may dismiss.
 */
package com.liulishuo.lingodarwin.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.shapes.RectShape
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StyleRes
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * 带高亮的引导条 Dialog
 * @param context Context
 * @param builder 构建者
 * @param themeRes 主题
 */
open class BaseGuideDialog constructor(
    context: Context,
    val builder: Builder,
    @StyleRes themeRes: Int = R.style.Highlight_Dialog
) : BaseDialog(context, themeRes) {
    private var tapCallback: (() -> Unit)? = null
    private var dismissOnTap = false

    /**
     * Runs before onCreate. FLAG_NOT_TOUCHABLE makes the dialog window receive no touches at all,
     * so when non-modal, taps reach the screen beneath and neither the tap detector nor the click
     * listener ever fires.
     */
    init {
        setCancelable(true)
        if (!builder.isModal) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Looks the view up on every access, so it only resolves after onCreate has set the content
     * view.
     */
    val guideView: HighlightGuideView
        get() = findViewById(R.id.guideView)

    override fun onCreate(savedInstanceState: Bundle?) {
        GuideUtils.prepareFullScreen(this)
        setFullScreen()
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_highlight_guide)
        // Must come after setContentView, because it places the pop content into the guide view
        // from that layout; subclasses may override it to supply their own content.
        initContentView()

        if (builder.isAnimated) {
            findViewById<HighlightGuideView>(R.id.guideView).matchScreenWidth()
        }

        // The array is read in the order left, top, right, bottom, as withPadding builds it.
        findViewById<HighlightGuideView>(R.id.guideView).setHighlightPadding(builder.highlightPadding)
        findViewById<HighlightGuideView>(R.id.guideView).setPopLayoutPaintColor(builder.popPaintColor)
        if (builder.highlightRender != null) {
            builder.highlightRender?.let {
                findViewById<HighlightGuideView>(R.id.guideView).highlightRender = it
            }
        }
        // Only this list is drawn as highlighted shapes; highlightRect alone anchors the pop-up
        // but is not drawn here.
        builder.highlightRects?.let { rects ->
            findViewById<HighlightGuideView>(R.id.guideView).setHighlightShape(
                RectShape(),
                rects
            )
        }
        // highlightRect wins over the list; with withHighlightRects([A, B]) and no highlightRect,
        // A becomes the anchor. An empty list makes first() throw, so the list needs at least one
        // rectangle.
        val rect = builder.highlightRect ?: builder.highlightRects?.first()

        // With no rectangle at all, no anchor is set and no tap detector is bound.
        rect?.let {
            findViewById<HighlightGuideView>(R.id.guideView)?.setAnchor(it, builder.popMargin)
            bindTapDetector(it)
        }
        findViewById<HighlightGuideView>(R.id.guideView).setRadius(builder.highlightRadius)

        setCanceledOnTouchOutside(builder.isCancelOnTouchOutside)
        findViewById<HighlightGuideView>(R.id.guideView).safeClick { view ->
            if (dismissOnTap) {
                findViewById<HighlightGuideView>(R.id.guideView).dismissAnimated(tapCallback, ::dismiss)
            } else if (builder.isCancelOnTouchOutside) {
                // With isCancelOnTouchOutside true, a click anywhere on the guide view, including
                // the dimmed area, dismisses the dialog; the click is reported either way.
                dismiss()
            }
            BehaviorTracker.reportClick(view)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindTapDetector(rect: RectF) {
        // Rectangles are tested against rawX/rawY, so they must be in screen coordinates, which
        // match the view's coordinates because the dialog is full-screen.
        val detector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent) = rect.contains(e.rawX, e.rawY)
                // Fires only once the double-tap timeout has passed; a tap inside the rectangle
                // runs the builder's callback and then the animated dismiss.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    val tap = rect.contains(e.rawX, e.rawY)
                    if (tap) {
                        builder.tapCallback?.invoke()
                        findViewById<HighlightGuideView>(R.id.guideView)?.dismissAnimated(null, ::dismiss)
                    }
                    return tap
                }
            }
        )
        findViewById<HighlightGuideView>(R.id.guideView)?.setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            // Returning false leaves the event unconsumed, so the click listener set in onCreate
            // still runs for the same tap.
            false
        }
    }

    /**
     * 设置引导条的内容
     */
    open fun initContentView() {
        val customerView = builder.customView
        // A custom view replaces the default text bubble entirely, and builder.text is then
        // ignored.
        if (customerView == null) {
            val popContentView = LayoutInflater.from(context).inflate(R.layout.view_guide_pop_message_inner_view, null)
            val textView = popContentView.findViewById<TextView>(R.id.content)
            textView.text = builder.text
            findViewById<HighlightGuideView>(R.id.guideView).setPopMessageContentView(popContentView)
        } else {
            findViewById<HighlightGuideView>(R.id.guideView).setPopMessageContentView(customerView)
        }
    }

    /**
     * 自定义 Builder
     * @param context Context
     */
    open class Builder(val context: Context) {
        private val defaultPadding: Int = DensityUtil.dp2px(context, 0f)

        /**
         * Four zero paddings in left, top, right, bottom order.
         */
        var highlightPadding = intArrayOf(defaultPadding, defaultPadding, defaultPadding, defaultPadding)
            private set

        /**
         * 气泡提示的内容
         */
        var text: CharSequence = ""
            private set

        /**
         * 气泡提示的自定义布局
         */
        var customView: View? = null
            private set

        /**
         * 气泡的距离
         */
        var popMargin = 48
            private set

        /**
         * 气泡的背景色
         */
        var popPaintColor = Color.WHITE
            private set

        /**
         * When true, onCreate stretches the guide view to the screen width.
         */
        var isAnimated = false
            private set

        /**
         * When set, it replaces the guide view's own highlight renderer.
         */
        var highlightRender: HighlightShape? = null
            private set
        /**
         * Dialog 是否是模态的
         */
        var isModal = true
            private set

        var highlightRadius = 15F
            private set

        var highlightRect: RectF? = null
            private set

        var highlightRects: List<RectF>? = null
            private set

        /**
         * Dialog监听器
         */
        var onDismissListener: DialogInterface.OnDismissListener? = null
            private set

        /**
         * 是否支持点击外部消失(下一步)
         */
        var isCancelOnTouchOutside = true
            private set

        var tapCallback: (() -> Unit)? = null
            private set

        fun withHighlightRects(rectF: List<RectF>): Builder {
            highlightRects = rectF
            return this
        }

        /**
         * 只高亮一个区域
         */
        fun withSingleHighlight(rectF: RectF): Builder {
            // Replaces any list set earlier instead of adding to it.
            highlightRects = listOf(rectF)
            return this
        }

        fun withHighlightRect(rectF: RectF): Builder {
            highlightRect = rectF
            return this
        }

        fun withText(text: CharSequence): Builder {
            this.text = text
            return this
        }

        fun withPopMargin(popMargin: Int): Builder {
            this.popMargin = popMargin
            return this
        }

        fun withHighlightPadding(padding: IntArray): Builder {
            // Stores the caller's array itself, so later changes to it by the caller show through;
            // four entries are expected.
            highlightPadding = padding
            return this
        }

        fun withPadding(left: Int, top: Int, right: Int, bottom: Int): Builder {
            highlightPadding = intArrayOf(left, top, right, bottom)
            return this
        }

        fun withCustomView(view: View): Builder {
            customView = view
            return this
        }

        fun withPopPaintColor(popPaintColor: Int): Builder {
            this.popPaintColor = popPaintColor
            return this
        }

        fun withModal(isModal: Boolean): Builder {
            this.isModal = isModal
            return this
        }

        fun withHighlightRadius(highlightRadius: Float): Builder {
            this.highlightRadius = highlightRadius
            return this
        }

        /**
         * Dialog 消失时回调
         */
        fun withOnDismiss(callback: () -> Unit): Builder {
            onDismissListener = DialogInterface.OnDismissListener { callback() }
            return this
        }

        /**
         * 点击高亮区域时回调
         */
        fun withTapCallback(listener: () -> Unit): Builder {
            // Only invoked from the tap detector, so it never fires unless a highlight rectangle
            // is given.
            tapCallback = listener
            return this
        }

        open fun build(): BaseGuideDialog =
            BaseGuideDialog(
                context,
                this
            ).apply {
                // A null listener clears any dismiss listener.
                setOnDismissListener(onDismissListener)
            }

        /**
         * Builds a new dialog on each call.
         */
        fun show() = build().show()
    }
}
