/*
 * An overlay that shows the current level's label and, when the selector is tapped, slides a list
 * of levels down from above while fading in a black dim background. init inflates the layout,
 * installs the adapter and hides the view outside edit mode. setData fills the list, shows the
 * view and, after layout, collapses it so the list starts out of sight. Picking a row collapses
 * the list, relabels the selector, marks only that level selected and calls the callback. expand
 * and collapse keep isShow, the arrow icon and the tap-outside listener in step, and move this
 * view or the anchor view to the front.
 */
package com.liulishuo.lingodarwin.ui.widget.dropdownlevelview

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
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.stickydecoration.ColorDividerDecoration
import com.liulishuo.lingodarwin.ui.util.onceLayoutThen
import com.liulishuo.thanos.user.behavior.BehaviorTracker

public class DropDownLevelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * True from expand until the next collapse.
     */
    private var isShow = false

    private var anchorView: View? = null

    /**
     * Lazy, so init can attach it before any data arrives.
     */
    private val levelAdapter: LevelAdapter by lazy { LevelAdapter() }

    fun setData(anchorView: View?, levels: List<DropdownLevel>, onSelected: ((level: DropdownLevel) -> Unit)?) {
        levelAdapter.setNewData(levels)
        // Each setData replaces the listener, so only the latest onSelected is called.
        levelAdapter.setOnItemClickListener { _, _, position ->
            val level = levelAdapter.getItem(position)
            if (level != null) {
                collapse()
                setLabel(level)
                for (originLevel in levelAdapter.data) {
                    originLevel.setSelected(false)
                }
                level.setSelected(true)
                levelAdapter.notifyDataSetChanged()
                onSelected?.invoke(level)
            }
        }
        setVisibility(View.VISIBLE)
        this.anchorView = anchorView
        // Deferred with onceLayoutThen because collapse slides the list up by its own height,
        // which is 0 before layout.
        onceLayoutThen {
            collapse()
        }
    }

    private fun toggle(): Boolean {
        if (isShow) collapse() else expand()
        // Returns the new state; toggle's only caller ignores it.
        return isShow
    }

    private fun expand() {
        isShow = true
        findViewById<ImageView>(R.id.levelMoreIcon).setImageResource(R.drawable.darwin_ic_cell_arrow_up_dark)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // Starts the list one full height above its rest position, then slides it to 0.
        recyclerView.translationY = -recyclerView.height.toFloat()
        recyclerView.animate().translationY(0f).setListener(object : AnimatorListenerAdapter() {
            public override fun onAnimationStart(animation: Animator) {
                // Lifts the overlay above its siblings so the list and dim background cover the
                // anchor while open.
                this@DropDownLevelView.bringToFront()
            }
        }).start()
        // Alpha runs from 0 to 128 of 255, so the background ends about half opaque.
        val animator = ValueAnimator.ofInt(0, 128)
        animator.addUpdateListener { animation ->
            background.alpha = animation.animatedValue as? Int ?: 128
        }
        animator.start()
        // While open, a tap on the dimmed area outside the list closes it.
        setOnClickListener { view ->
            collapse()
            BehaviorTracker.reportClick(view)
        }
    }

    private fun collapse() {
        isShow = false
        findViewById<ImageView>(R.id.levelMoreIcon).setImageResource(R.drawable.darwin_ic_cell_arrow_down_dark)
        setOnClickListener(null)
        // Needed after clearing the listener, because setOnClickListener marks the view clickable
        // even when given null, and a clickable overlay would swallow taps meant for views
        // underneath.
        setClickable(false)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.animate().translationY(-recyclerView.height.toFloat()).setListener(object : AnimatorListenerAdapter() {
            public override fun onAnimationEnd(animation: Animator) {
                // Hands the front position back to the anchor only once the list is out of sight.
                anchorView?.bringToFront()
            }
        }).start()
        val animator = ValueAnimator.ofInt(128, 0)
        animator.addUpdateListener { animation ->
            background.alpha = animation.animatedValue as? Int ?: 0
        }
        animator.start()
    }

    fun setLabel(currentLevel: DropdownLevel) {
        val levelMoreLabel = findViewById<TextView>(R.id.levelMoreLabel)
        // A level whose end is above its start shows as a range, otherwise only its start level is
        // shown.
        levelMoreLabel.text = if (currentLevel.getEndLevel() > currentLevel.getStartLevel()) context.getString(R.string.view_level_drop_down_multi_level, currentLevel.getStartLevel(), currentLevel.getEndLevel()) else context.getString(R.string.view_level_drop_down_single_level, currentLevel.getStartLevel())
    }

    /**
     * Starts fully transparent; expand and collapse animate its alpha.
     */
    private class DimBackground : ColorDrawable(Color.BLACK) {
        init {
            setAlpha(0)
        }
    }

    init {
        View.inflate(context, R.layout.view_drop_down_level_view, this)
        setBackground(DimBackground())
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(ColorDividerDecoration(recyclerView.resources, R.color.gray_middle, R.dimen.review_list_divider_session, R.dimen.review_list_divider_session_left, R.dimen.review_list_divider_session_right))
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.adapter = levelAdapter
        findViewById<FrameLayout>(R.id.levelSelector).setOnClickListener { view ->
            toggle()
            BehaviorTracker.reportClick(view)
        }
        // Stays hidden at runtime until setData is called; edit mode keeps it visible for the
        // layout preview.
        if (!isInEditMode()) setVisibility(View.GONE)
    }
}
