/*
 * Builds a screen in code: a vertical root holding a 44dp title bar with an optional back arrow
 * and centered title, then a padded vertical content area that the caller fills. The two shorter
 * entry points resolve the title and back action or supply the default arrow icon, then hand off
 * to bootstrapWithBackButtonRes, which builds every view.
 */
package com.liulishuo.russell.ui.real_name

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.liulishuo.russell.ui.R
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * Inline so that the crossinline backButton can be wrapped in a plain lambda; when
 * backButtonEnabled is false the wrapper is null and no back view is created.
 */
internal inline fun bootstrapWithBackButtonEnabled(
        inflater: LayoutInflater,
        @StringRes titleRes: Int?,
        backButtonEnabled: Boolean,
        crossinline backButton: () -> Any?,
        noinline content: LinearLayout.() -> Unit
): View {
    val title = titleRes?.let { inflater.context.getString(it) }
    val backButtonWrapper: (() -> Unit)? = if (backButtonEnabled) {
        { backButton() }
    } else {
        null
    }
    return bootstrap(inflater, title, backButtonWrapper, content)
}

internal fun bootstrap(
        inflater: LayoutInflater,
        title: String?,
        backButton: (() -> Unit)?,
        content: LinearLayout.() -> Unit
): View = bootstrapWithBackButtonRes(
        inflater, title, backButtonIcon = R.drawable.rs_real_name_arrow_back, backButton = backButton, content = content)

internal fun bootstrapWithBackButtonRes(
        inflater: LayoutInflater,
        title: String?,
        @DrawableRes
        backButtonIcon: Int,
        backButton: (() -> Unit)?,
        content: LinearLayout.() -> Unit): View {
    val resources = ResourcesWrapper(inflater.context.resources)

    val root = LinearLayout(inflater.context)
    root.orientation = LinearLayout.VERTICAL

    val titleBar = RelativeLayout(inflater.context)
    // Pixels are truncated, e.g. 44dp at density 2.0 gives 88px.
    val barHeight = resources.dpToPx(44f).toInt()
    titleBar.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight)
    root.addView(titleBar)
    titleBar.id = R.id.rs_real_name_title_bar

    if (backButton != null) {
        val backView = ImageView(inflater.context)
        val backMargin = resources.dpToPx(10f).toInt()
        backView.setImageResource(backButtonIcon)
        // An 18dp square icon, aligned left and centered vertically with a 10dp margin and 1dp
        // padding on every side.
        val params = RelativeLayout.LayoutParams(resources.dpToPx(18f).toInt(), resources.dpToPx(18f).toInt())
        params.addRule(RelativeLayout.CENTER_VERTICAL)
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        params.leftMargin = backMargin
        backView.layoutParams = params
        val pxOne = resources.dpToPx(1f).toInt()
        backView.setPadding(pxOne, pxOne, pxOne, pxOne)
        // The caller's action runs before the click is reported to BehaviorTracker.
        backView.setOnClickListener {
            backButton()
            BehaviorTracker.trackClick(it)
        }
        titleBar.addView(backView)
    }

    if (title != null) {
        // The arrow takes 10dp margin plus 18dp width, so 34dp side margins keep the centered
        // title clear of it.
        val hintTextHorizontalMargin = resources.dpToPx(34f).toInt()

        // Inflated against titleBar without attaching; its params are then replaced by the
        // RelativeLayout ones below.
        val titleView = LayoutInflater.from(inflater.context)
                .inflate(R.layout.layout_real_name_title, titleBar, false) as TextView
        titleView.setText(title, TextView.BufferType.NORMAL)
        val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        params.leftMargin = hintTextHorizontalMargin
        params.rightMargin = hintTextHorizontalMargin
        titleView.layoutParams = params
        titleView.setTextColor(resources.resources.getColor(R.color.russell_black))
        titleBar.addView(titleView)
    }

    val contentLayout = LinearLayout(inflater.context)
    val padding = resources.resources.getDimensionPixelSize(R.dimen.rs_real_name_padding)
    contentLayout.orientation = LinearLayout.VERTICAL
    contentLayout.setPadding(padding, 0, padding, 0)
    root.addView(contentLayout)
    // Runs after contentLayout is attached, with it as receiver, so added views sit below the
    // title bar.
    contentLayout.content()
    return root
}
