package com.liulishuo.lingodarwin.center.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A guide over the whole window: the screen is dimmed except one rect (the [GuideConfig]'s), and
 * its text stands beside the rect. A tap inside the rect runs the config's action; any tap closes
 * the guide. The guides of the "main" queue show one at a time by priority (see [PopupDialog]).
 */
abstract class ConfigGuideDialog : PopupDialog() {

    private var config: GuideConfig? = null

    fun setConfig(builder: GuideConfig.Builder) {
        config = builder.build()
    }

    /** Whether the guide is still to be shown; onResume closes it when no longer. */
    open fun shouldShow(): Boolean = true

    override fun canShow(): Boolean = shouldShow()

    override fun getQueueKey(): String = "main"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val root = FrameLayout(context)
        val current = config
        if (current?.highlightRect == null) {
            // Nothing to point at: the guide closes at once.
            root.post { dismiss() }
            return root
        }
        root.addView(Overlay(context, current), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        if (current.textRes != 0) {
            val text = TextView(context).apply {
                setText(current.textRes)
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
            }
            root.addView(text, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            root.viewTreeObserver.addOnGlobalLayoutListener { placeText(root, text, current.highlightRect) }
        }
        return root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setDimAmount(0f)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /** The text goes above the rect when the rect is in the lower half, else below it. */
    private fun placeText(root: View, text: View, screenRect: RectF) {
        val rect = toLocal(root, screenRect)
        val y = if (rect.centerY() > root.height / 2f) rect.top - text.height else rect.bottom
        text.translationY = y
    }

    private fun toLocal(view: View, screenRect: RectF): RectF {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return RectF(screenRect).apply { offset(-location[0].toFloat(), -location[1].toFloat()) }
    }

    @SuppressLint("ViewConstructor")
    private inner class Overlay(context: Context, private val config: GuideConfig) : View(context) {
        private val dim = Paint().apply { color = 0x99000000.toInt() }
        private val clear = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

        init {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dim)
            val rect = toLocal(this, config.highlightRect ?: return)
            canvas.drawRoundRect(rect, config.highlightRadius, config.highlightRadius, clear)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                val inRect = config.highlightRect?.contains(event.rawX, event.rawY) == true
                dismiss()
                if (inRect) config.onHighlightRectClick?.invoke()
            }
            return true
        }
    }
}
