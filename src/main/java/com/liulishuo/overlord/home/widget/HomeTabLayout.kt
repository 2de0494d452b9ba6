/*
 * Builds the row of home tabs, at most one per type, and reports selection through
 * onTabSelectCallback. addTabView places and wires each tab; selectTab and state restore both
 * select by simulating a click, so every selection runs the same listener. Selection is kept only
 * in the children's isSelected flags.
 */
package com.liulishuo.overlord.home.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.liulishuo.lingodarwin.ui.util.children
import com.liulishuo.overlord.home.model.TabInfoModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class HomeTabLayout : LinearLayout {
    /**
     * Gets the addTabView position, the tab, and true only for clicks made by selectTab.
     */
    var onTabSelectCallback: ((Int, TabView, Boolean) -> Unit)? = null

    /**
     * Pushed to updateProgress of every LearningProgressTab child attached now; tabs added later
     * miss it.
     */
    var learningProgress: Pair<Int, Int> = 0 to 0
        set(value) {
            field = value
            children.filterIsInstance<LearningProgressTab>().forEach {
                it.updateProgress(value.first, value.second)
            }
        }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // preview tabs for the layout editor
        if (isInEditMode) {
            addTabView(0, LearningProgressTab(context))
            addTabView(1, BasicHomeTab(context))
            addTabView(2, PlainHomeTab(context))
            addTabView(3, TitleHomeTab(context))
            selectTab(1)
        }
    }

    fun addTabView(position: Int, tabView: TabView) {
        // Model-less tabs never match findTabView, so only typed duplicates are skipped.
        val type = tabView.tabModel?.tabInfoModel?.type ?: Int.MAX_VALUE
        if (findTabView(type) != null) return
        tabView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT).apply { weight = 1f }
        when (tabView.tabModel?.tabInfoModel?.type) {
            // DONGNI_COURSE goes second, CUSTOM_DARWIN first and hidden until selectTab shows it;
            // others append.
            TabInfoModel.DONGNI_COURSE -> addView(tabView, 1)
            TabInfoModel.CUSTOM_DARWIN -> addView(tabView, 0).also {
                tabView.visibility = View.GONE
            }
            else -> addView(tabView)
        }
        tabView.setOnClickListener { view: View ->
            children.forEach { child -> child.isSelected = false }
            tabView.isSelected = true
            // position is the addTabView argument, not the child index; inserts at 0 or 1 make the
            // two differ.
            onTabSelectCallback?.invoke(position, tabView, tabView.tag == "tag.auto_switch")
            tabView.clearActivated()
            //自动化埋点
            BehaviorTracker.instance.trackClick(view)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        super.onSaveInstanceState()
        return SavedState(BaseSavedState.EMPTY_STATE).apply {
            // Child index, -1 if none is selected; restore replays a click on it, reported as not
            // an auto switch.
            savedValue = children.indexOfFirst { it.isSelected }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        (state as? SavedState).also {
            getChildAt(it?.savedValue ?: 0)?.callOnClick()
        }.run {
            super.onRestoreInstanceState(this?.superState)
        }
    }

    /**
     * Returns false when no tab has the type.
     */
    fun selectTab(type: Int) =
        findTabView(type)?.run {
            visibility = View.VISIBLE
            // Set only around callOnClick so the listener reports an auto switch.
            tag = "tag.auto_switch"
            callOnClick()
            tag = null
            // CUSTOM_DARWIN and LEARNING share one slot: showing either hides the other.
            when (type) {
                TabInfoModel.CUSTOM_DARWIN -> findTabView(TabInfoModel.LEARNING)
                TabInfoModel.LEARNING -> findTabView(TabInfoModel.CUSTOM_DARWIN)
                else -> null
            }?.let {
                it.visibility = View.GONE
            }
            true
        } ?: false

    fun setTabActivated(type: Int, activate: Boolean) {
        findTabView(type)?.run {
            if (activate) markActivated() else clearActivated()
        }
    }

    fun findTabView(type: Int) = children.filterIsInstance<TabView>().find {
        it.tabModel?.tabInfoModel?.type == type
    }
}
