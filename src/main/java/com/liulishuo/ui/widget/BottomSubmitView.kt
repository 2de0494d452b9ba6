/*
 * Hosts a LoadingButton inflated from a layout inside a FrameLayout and forwards enabling, clicks,
 * text, loading and error display to that inner button. The label comes from the btn_text XML
 * attribute, falling back to the exercise_submit string. That fallback only runs when the view is
 * built with attributes, so one created in code without attrs shows whatever text the layout gives
 * the button until setText is called.
 */
package com.liulishuo.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.util.safeClick
import com.liulishuo.lingodarwin.ui.widget.LoadingButton

class BottomSubmitView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val submitButton: LoadingButton

    init {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById on the next line can find submit_btn; swapping the two lines would fail the
        // lookup.
        LayoutInflater.from(context).inflate(LingoDarwinResources.layout.bottom_submit_view_layout, this)
        submitButton = findViewById(LingoDarwinResources.id.submit_btn)
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                    attrs, LingoDarwinResources.styleable.BottomSubmitView
            )
            typedArray.getString(LingoDarwinResources.styleable.BottomSubmitView_btn_text)?.let {
                submitButton.setButtonText(it)
            } ?: run {
                submitButton.setButtonText(context.getString(LingoDarwinResources.string.exercise_submit))
            }
            // The TypedArray is released once the label has been read.
            typedArray.recycle()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // super is not called, so only the inner button toggles; this container's own enabled flag
        // is left unchanged.
        submitButton.isEnabled = enabled
    }

    override fun setOnClickListener(onClickListener: OnClickListener) {
        // The listener goes to the inner button through safeClick, so it fires for taps on the
        // button rather than on this container.
        submitButton.safeClick(onClickListener)
    }

    fun setText(text: CharSequence) {
        submitButton.setButtonText(text)
    }

    fun setText(@StringRes res: Int) {
        submitButton.setButtonText(context.getString(res))
    }

    fun showLoading() {
        submitButton.showLoading()
    }

    fun showError(errorMsg: String) {
        submitButton.showError(errorMsg)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun performClick(): Boolean {
        // Programmatic clicks are passed on so they reach the listener registered on the inner
        // button.
        return submitButton.performClick()
    }
}
