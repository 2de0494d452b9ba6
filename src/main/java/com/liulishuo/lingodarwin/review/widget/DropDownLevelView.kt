/*
 * Shows a level selector bar with a drop-down list of levels that slides in over a dimmed
 * background. setData fills the adapter with levels 1 to maxLevel, wires item clicks and makes the
 * view visible, since init hides it outside the layout editor. Tapping the selector toggles
 * between showDrawer and hideDrawer, which share the isShow flag, slide the list and fade the
 * DimDrawable background. Picking a level closes the drawer, updates the label and the selection,
 * and reports the level to the caller.
 */
package com.liulishuo.lingodarwin.review.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.adapter.LevelAdapter
import com.liulishuo.lingodarwin.review.adapter.LevelEntity
import com.liulishuo.lingodarwin.ui.stickydecoration.ColorDividerDecoration
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import kotlinx.android.synthetic.main.view_drop_down_level_view.view.levelMoreIcon
import kotlinx.android.synthetic.main.view_drop_down_level_view.view.levelMoreLabel
import kotlinx.android.synthetic.main.view_drop_down_level_view.view.levelSelector
import kotlinx.android.synthetic.main.view_drop_down_level_view.view.recyclerView

class DropDownLevelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Sibling view that is brought back to the front once the drawer finishes hiding, so it again
     * draws above this overlay.
     */
    private var reviewListView: View? = null

    private val levelAdapter by lazy {
        LevelAdapter()
    }

    init {
        View.inflate(context, R.layout.view_drop_down_level_view, this)
        setBackground(DimDrawable())
        recyclerView.apply {
            setHasFixedSize(true)
            addItemDecoration(
                    ColorDividerDecoration(resources,
                                     R.color.gray_middle,
                                     R.dimen.review_list_divider_session,
                                     R.dimen.review_list_divider_session_left,
                                     R.dimen.review_list_divider_session_right))
            layoutManager = LinearLayoutManager(context)
            adapter = levelAdapter
        }
        levelSelector.setOnClickListener { toggle() }
        // The view stays visible in the layout editor so the preview shows it.
        if (!isInEditMode) {
            visibility = View.GONE
        }
    }

    fun setData(reviewListView: View?, maxLevel: Int, currentLevel: Int,
                onLevelSelect: ((level: Int) -> Unit)? = null) {
        // The list is rebuilt only when the level count changes, so a repeat call with the same
        // maxLevel keeps the old selection and ignores currentLevel. For example, maxLevel 3 and
        // currentLevel 2 give levels 1, 2 and 3, with only 2 selected.
        if (maxLevel != levelAdapter.data.size) {
            val levelList = mutableListOf<LevelEntity>()
            for (i in 1..maxLevel) {
                levelList.add(LevelEntity(level = i, selected = (i == currentLevel)))
            }
            levelAdapter.setNewData(levelList)
        }

        // This replaces the listener from an earlier setData call, so only the latest
        // onLevelSelect is invoked.
        levelAdapter.setOnItemClickListener { _, _, position ->
            levelAdapter.getItem(position)?.let {
                hideDrawer()
                setLabel(it.level)
                // Every flag is cleared before the tapped entry is marked, which leaves one level
                // selected. notifyDataSetChanged then rebinds all rows.
                levelAdapter.data.forEach { entry -> entry.selected = false }
                it.selected = true
                levelAdapter.notifyDataSetChanged()
                onLevelSelect?.invoke(it.level)
            }
        }

        this.visibility = View.VISIBLE
        this.reviewListView = reviewListView
        safeClickWithCallback { hideDrawer() }
    }

    private fun toggle(): Boolean {
        if (isShow) {
            hideDrawer()
            return false
        } else {
            showDrawer()
            return true
        }
    }

    private var isShow: Boolean = false

    private fun showDrawer() {
        isShow = true
        levelMoreIcon.setImageResource(R.drawable.darwin_ic_cell_arrow_up_dark)
        // The list starts one full height above its resting place and slides down into view.
        // Bringing this view to the front on start lifts it above reviewListView.
        recyclerView.translationY = -recyclerView.height.toFloat()
        recyclerView.animate().translationY(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                this@DropDownLevelView.bringToFront()
            }
        }).start()
        // The dim fades from alpha 0 to 128 out of 255, which is about half opacity.
        ValueAnimator.ofInt(0, 128).apply {
            addUpdateListener { animation ->
                background.alpha = animation?.animatedValue as? Int ?: 128
            }
        }.start()
    }

    private fun hideDrawer() {
        isShow = false
        levelMoreIcon.setImageResource(R.drawable.darwin_ic_cell_arrow_down_dark)
        // The list slides up by its own height, and only then is reviewListView put back on top,
        // so the exit animation stays visible.
        recyclerView.animate().translationY(-recyclerView.height.toFloat()).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                reviewListView?.bringToFront()
            }
        }).start()
        ValueAnimator.ofInt(128, 0).apply {
            addUpdateListener { animation ->
                background.alpha = animation?.animatedValue as? Int ?: 0
            }
        }.start()
    }

    fun setLabel(level: Int) {
        levelMoreLabel.text = context.getString(R.string.review_list_level, level)
    }

    // Black overlay, fully transparent until the drawer animates its alpha.
    private class DimDrawable() : ColorDrawable(Color.BLACK) {
        init {
            alpha = 0
        }
    }
}
