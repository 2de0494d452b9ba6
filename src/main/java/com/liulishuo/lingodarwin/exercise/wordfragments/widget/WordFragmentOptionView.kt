/*
 * Shows one word-fragment choice as a single-line, centered, auto-sized text chip that is either
 * valid (full opacity, white background) or invalid (faded to 0.3 alpha, chosen background).
 * Construction sets it up as valid, and markValid and markInvalid flip the isValid flag before
 * applyState restyles and fades the view. A registered WordFragmentOptionCallback is reached only
 * through the internal View click listener. That listener hands over this option's text once, then
 * makes the option invalid so it cannot be bound again until it is marked valid.
 */
package com.liulishuo.lingodarwin.exercise.wordfragments.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class WordFragmentOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    AppCompatTextView(context, attrs, defStyle) {

    companion object Factory {
        fun create(context: Context, text: String): WordFragmentOptionView {
            // Text is assigned after init has run, so a created option starts valid.
            return WordFragmentOptionView(context).apply { this.text = text }
        }
    }

    /**
     * Callback for choosing this option, held apart from View's own OnClickListener slot, which
     * installClickListener fills.
     */
    private var clickListener: WordFragmentOptionCallback? = null
    /**
     * Starts false, but init() sets it to true before construction finishes.
     */
    private var isValid = false

    init {
        init(context)
        // The preset list below replaces these default steps, so the text resizes in whole-sp
        // steps from 12 to 28 to fit the single line.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
        // Auto-size steps from 12sp to 28sp
        TextViewCompat.setAutoSizeTextTypeUniformWithPresetSizes(
            this,
            (12..28).map { it }.toIntArray(),
            TypedValue.COMPLEX_UNIT_SP
        )
        ViewCompat.setElevation(this, this.resources.getDimension(R.dimen.card_elevation))
    }

    fun getOnClickListener(): WordFragmentOptionCallback? {
        return this.clickListener
    }

    fun setOnClickListener(listener: WordFragmentOptionCallback?) {
        this.clickListener = listener
        // Reinstalls the View click listener each time; with a null callback it still installs it,
        // so taps are only tracked.
        this.installClickListener()
    }

    fun markValid(callback: (() -> Unit)?) {
        this.isValid = true
        this.applyState(callback)
    }

    fun markInvalid(callback: (() -> Unit)?) {
        this.isValid = false
        this.applyState(callback)
    }

    fun isValid(): Boolean {
        return this.isValid
    }

    private fun installClickListener() {
        // A tap binds only when the view is enabled and valid and has a callback. The callback
        // gets this view and its text, then the option turns invalid with no animation callback,
        // so a second tap does nothing. The click goes to BehaviorTracker in every case.
        this.setOnClickListener { view: View? ->
            if (this.isEnabled) {
                if (this.isValid && getOnClickListener() != null) {
                    getOnClickListener()?.bindOption(
                        this,
                        this.text.toString()
                    )
                    this.isValid = false
                    this.applyState(null)
                }
            }
            BehaviorTracker.reportClick(view)
        }
    }

    private fun init(context: Context) {
        this.setupView(context)
        this.isValid = true
        this.applyState(null)
    }

    /**
     * Both states use the same text color and differ only in background and target alpha (1.0
     * versus 0.3); the optional callback goes to AnimHelper.fadeTo wrapped in a CallbackRunnable.
     */
    private fun applyState(callback: (() -> Unit)?) {
        if (this.isValid) {
            DensityUtil.setBackground(
                this,
                R.drawable.bg_white_with_10dp
            )
            AnimHelper.fadeTo(
                this,
                AnimHelper.getSpringSystem(),
                1.0F,
                callback?.let { CallbackRunnable(it) }
            )
            this.setTextColor(
                ContextCompat.getColor(
                    this.context,
                    R.color.dft
                )
            )
        } else {
            DensityUtil.setBackground(
                this,
                R.drawable.cc_fill_chose_bg
            )
            this.setTextColor(
                ContextCompat.getColor(
                    this.context, R.color.dft
                )
            )
            AnimHelper.fadeTo(
                this,
                AnimHelper.getSpringSystem(),
                0.3F,
                callback?.let { CallbackRunnable(it) })
        }
    }

    private fun setupView(context: Context) {
        this.gravity = Gravity.CENTER
        this.minWidth = DimensionUtils.dpToPx(context, 60.0F)
        this.maxWidth = DimensionUtils.dpToPx(context, 140.0F)
        this.textSize = 28.0F
        this.maxLines = 1
        this.setBackgroundResource(R.drawable.bg_white_with_10dp)
        val padding = DimensionUtils.dpToPx(context, 15.0F)
        this.setPadding(padding, 0, padding, 0)
        // Defaults are created only when no layout params exist: wrap-content width (-2), 65dp
        // height and 10dp margins on every side.
        if (this.layoutParams == null) {
            val params = FrameLayout.LayoutParams(
                -2,
                DimensionUtils.dpToPx(
                    context,
                    65.0F
                )
            ).apply {
                this.height = DimensionUtils.dpToPx(
                    context, 65.0F
                )
            }
            val margin = DimensionUtils.dpToPx(context, 10.0F)
            params.setMargins(margin, margin, margin, margin)
            this.layoutParams = params
        }

    }

}
