/*
 * These types put up a transparent, full-screen guide dialog that highlights one or more
 * rectangles and shows a pop message anchored to one of them. The caller assigns a Builder before
 * the view is created. onCreateView then inflates a HighlightGuideView and applyBuilder copies the
 * builder's settings onto it; with no builder, the dialog dismisses itself. onStart prepares the
 * window and runs startAction. Two paths close the guide: a confirmed tap inside the anchor rect
 * runs tapAction, and a click handled by the highlight view runs clickAction. Both then dismiss,
 * animated or not depending on animateDismiss.
 */
package com.liulishuo.lingodarwin.center.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.dialog.HighlightGuideView
import com.liulishuo.lingodarwin.ui.dialog.HighlightShape
import com.liulishuo.lingodarwin.ui.dialog.allowTouchOutside
import com.liulishuo.lingodarwin.ui.dialog.enableDisplayCutout
import com.liulishuo.lingodarwin.ui.dialog.setFullScreen
import com.liulishuo.lingodarwin.ui.dialog.setMatchParent
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch

abstract class HighlightGuideDialog : PopupDialog() {

    /**
     * Must be set before the view is created, because applyBuilder reads it in onCreateView and a
     * null builder dismisses the dialog at once.
     */
    var builder: Builder? = null

    private var animateDismiss: Boolean = false
    /**
     * Assigned in onCreateView and null before then, which is why every use goes through safe
     * calls.
     */
    protected var highlightView: HighlightGuideView? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the back key cancel the guide.
        isCancelable = true
    }

    override fun onStart() {
        super.onStart()

        dialog?.apply {
            // Touches outside are allowed only when a builder exists and its clearWindowFlags is
            // false; the default of true skips this step.
            if (builder != null && builder?.clearWindowFlags == false) {
                window?.allowTouchOutside()
            }
            // With no dim and a transparent background, only the highlight view's own drawing
            // covers the screen; the ui helper extensions then stretch the window and make it full
            // screen.
            window?.setDimAmount(0f)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setMatchParent()
            window?.enableDisplayCutout()
            window?.setFullScreen()
        }
        // onStart runs every time the dialog starts, so coming back from the background invokes
        // startAction again.
        builder?.startAction?.invoke()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val highlightView: HighlightGuideView = inflater.inflate(R.layout.dialog_highlight_guide, container, false) as HighlightGuideView
        this.highlightView = highlightView
        // The field is set before applyBuilder runs, because applyBuilder and initContentView both
        // write through highlightView.
        applyBuilder()
        return if (ThanosSwitch.isFragment(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(this, ThanosConfig.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, highlightView)
        } else highlightView
    }

    /**
     * Subclasses may override this to supply a different pop message. The default uses the
     * builder's targetView as it is when one is set, and otherwise inflates the default message
     * layout filled with the builder's message.
     */
    open fun initContentView() {
        val targetView: View? = builder?.targetView
        if (targetView == null) {
            val contentView: View = LayoutInflater.from(context).inflate(R.layout.view_guide_pop_message_inner_view, null)
            val textView: TextView = contentView.findViewById(R.id.content)
            textView.text = builder?.message
            highlightView?.setPopMessageContentView(contentView)
        } else {
            highlightView?.setPopMessageContentView(targetView)
        }
    }

    private fun applyBuilder() {
        // The content view is set up first, even when there is no builder.
        initContentView()

        // When the builder is null, nothing is configured and the elvis branch dismisses the
        // dialog.
        builder?.let {
            if (it.resetOnShow) {
                highlightView?.matchScreenWidth()
            }
            highlightView?.setHighlightPadding(it.highlightPadding)
            highlightView?.setPopLayoutPaintColor(it.popPaintColor)
            it.highlightRender?.run {
                highlightView?.highlightRender = this
            }

            it.highlightRects?.apply {
                highlightView?.setHighlightShape(RectShape(), this)
            }

            // A single highlightRect takes precedence over the list; otherwise the list's last
            // rect anchors the pop layout, so rects [A, B] anchor at B. With no rect there is no
            // anchor and no tap handler.
            val rect = it.highlightRect ?: it.highlightRects?.last()
            rect?.run {
                highlightView?.setAnchor(this, it.popMargin)
                setupTouchHandler(rect)
            }
            // Clicks that reach the highlight view run clickAction, then dismiss, then record the
            // click with the behavior tracker.
            highlightView?.safeClick { view ->
                it.clickAction?.invoke()
                if (animateDismiss) {
                    highlightView?.dismissAnimated(null) {
                        dismiss()
                    }
                } else {
                    dismiss()
                }
                BehaviorTracker.instance.trackClick(view)
            }
            highlightView?.setRadius(it.radius)
            highlightView?.additionOffsetX = it.additionOffsetX
        } ?: dismiss()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchHandler(rect: RectF) {
        // rawX and rawY are screen coordinates, so the rect is compared in screen space.
        val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                // Returning false for a down outside the rect leaves the gesture unclaimed, so the
                // view's own click handling receives those touches.
                return rect.contains(e.rawX, e.rawY)
            }

            // Only a single tap that is confirmed, meaning it is not part of a double tap, inside
            // the rect runs tapAction and dismisses; taps outside do nothing here.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                val tapInRect = rect.contains(e.rawX, e.rawY)
                if (tapInRect) {
                    builder?.tapAction?.invoke()
                    if (animateDismiss) {
                        highlightView?.dismissAnimated(null) {
                            dismiss()
                        }
                    } else {
                        dismiss()
                    }
                }
                return tapInRect
            }
        })
        highlightView?.setOnTouchListener(GestureTouchListener(detector))
    }

    private class GestureTouchListener(private val detector: GestureDetector) : View.OnTouchListener {
        /**
         * Forwards every touch to the detector and reports the detector's result as whether the
         * event was consumed.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)
    }

    /**
     * All highlight guides share the "main" queue.
     */
    override fun getQueueKey(): String = "main"

    /**
     * Always true, so PopupDialog's onResume check never dismisses these guides.
     */
    override fun canShow(): Boolean {
        return true
    }

    /**
     * A fluent configuration that applyBuilder and onStart read. Each setter returns the same
     * builder, and the properties can only be changed through those setters.
     */
    open class Builder {
        var highlightRects: List<RectF>? = null
            private set
        var highlightRect: RectF? = null
            private set
        /**
         * Passed unchanged to the highlight view's padding; four zeros by default.
         */
        var highlightPadding: IntArray = intArrayOf(0, 0, 0, 0)
            private set
        var message: CharSequence = ""
            private set
        var popMargin = 48
            private set
        var targetView: View? = null
            private set
        var popPaintColor = Color.WHITE
            private set
        var resetOnShow = false
            private set
        var highlightRender: HighlightShape? = null
            private set
        /**
         * True by default, which stops onStart from allowing touches outside the window.
         */
        var clearWindowFlags = true
            private set
        var radius = 15f
            private set

        var tapAction: (() -> Unit)? = null
            private set

        var clickAction: (() -> Unit)? = null
            private set

        var startAction: (() -> Unit)? = null
            private set

        var additionOffsetX: Int = 0
            private set

        /**
         * set highlight Rects, last rect will be used to work out popLayout anchor
         *
         */
        fun setHighlightRects(rectF: RectF) = apply { highlightRects = listOf(rectF) }

        fun setMessage(text: CharSequence) = apply { message = text }

        fun setMessageRes(@StringRes resId: Int) = apply {
            // The string is resolved at once through the app context, so the text is fixed when
            // the builder is configured.
            message = DWApplicationContext.getString(resId)
        }

        fun setRadius(value: Float) = apply { radius = value }

        fun setTargetView(targetView: View) = apply { this.targetView = targetView }

        fun setTapAction(listener: () -> Unit) = apply { tapAction = listener }

        fun setClickAction(listener: () -> Unit) = apply { clickAction = listener }

        fun setStartAction(listener: () -> Unit) = apply { startAction = listener }
    }
}
