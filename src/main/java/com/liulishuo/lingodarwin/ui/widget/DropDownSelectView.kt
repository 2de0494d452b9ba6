/*
 * Shows a selectable list that drops down over the screen. Tapping the selector header toggles the
 * list: opening slides the RecyclerView down from one list-height above its resting place while
 * the view's black background fades in to half opacity, and closing reverses both. `isShow`
 * records which state is current, and `toggle` reads it to choose between `showList` and
 * `hideList`. While the list is open, a tap anywhere on the view also closes it.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.stickydecoration.ColorDividerDecoration
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class DropDownSelectView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attr, defStyleAttr) {

    private var isShow = false

    // Brought back to the front once the list has slid out of sight.
    private var dropDownView: View? = null

    init {
        inflate(context, LingoDarwinResources.LayoutRes.ui_layout_drop_down_select_view, this)
        // The background starts as fully transparent black so the animators can fade its alpha
        // between 0 and 128 out of 255, which is about half opacity.
        ColorDrawable(Color.BLACK).apply {
            alpha = 0
        }.apply {
            background = this@apply
        }

        findViewById<RecyclerView>(LingoDarwinResources.IdRes.recyclerView).apply {
            setHasFixedSize(true)
            addItemDecoration(ColorDividerDecoration(resources, LingoDarwinResources.Color.gray_middle, LingoDarwinResources.Dimen.review_list_divider_session, LingoDarwinResources.Dimen.review_list_divider_session_left,
                    LingoDarwinResources.Dimen.review_list_divider_session_right))
            layoutManager = LinearLayoutManager(context)
        }

        findViewById<FrameLayout>(LingoDarwinResources.IdRes.drop_down_selector).setOnClickListener {
            toggle()
            BehaviorTracker.reportClick(it)
        }

        // The view starts hidden at runtime but stays visible in the layout editor preview.
        if (!isInEditMode) {
            visibility = View.GONE
        }
    }

    /**
     * Returns the new state, so calling it while closed opens the list and returns true.
     */
    private fun toggle(): Boolean {
        if (isShow) {
            hideList()
        } else {
            showList()
        }
        return isShow
    }

    private fun showList() {
        isShow = true
        findViewById<ImageView>(LingoDarwinResources.IdRes.drop_down_icon).apply {
            setImageResource(LingoDarwinResources.Drawable.darwin_ic_cell_arrow_up_dark)
        }
        // For a list 400 px tall, this sets translationY to -400 and the slide runs from -400 to
        // 0.
        findViewById<RecyclerView>(LingoDarwinResources.IdRes.recyclerView).translationY = -findViewById<RecyclerView>(LingoDarwinResources.IdRes.recyclerView).height.toFloat()
        findViewById<RecyclerView>(LingoDarwinResources.IdRes.recyclerView).animate().translationY(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                // This raises the whole view above its siblings so the list and dim layer draw on
                // top.
                bringToFront()
            }
        }).start()
        ValueAnimator.ofInt(0, 128).apply {
            addUpdateListener {
                // If the value is not an Int, full dimming (128) is used.
                background.alpha = it.animatedValue as? Int ?: 128
            }
        }.start()
        // Setting this listener also makes the view clickable.
        setOnClickListener {
            hideList()
            BehaviorTracker.reportClick(it)
        }
    }

    private fun hideList() {
        isShow = false
        findViewById<ImageView>(LingoDarwinResources.IdRes.drop_down_icon).apply {
            setImageResource(LingoDarwinResources.Drawable.darwin_ic_cell_arrow_down_dark)
        }
        setOnClickListener(null)
        // This undoes that clickability, so taps pass through to the views beneath again.
        isClickable = false
        findViewById<RecyclerView>(LingoDarwinResources.IdRes.recyclerView).apply {
            animate().translationY(-height.toFloat()).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // If `dropDownView` is null, nothing is brought forward.
                    dropDownView?.bringToFront()
                }
            }).start()
        }
        ValueAnimator.ofInt(128, 0).apply {
            addUpdateListener {
                background.alpha = it.animatedValue as? Int ?: 0
            }
        }.start()
    }
}
