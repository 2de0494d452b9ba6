/*
 * Home tab bar item that inflates a shared layout with a title, an icon and a red dot, and fills
 * them from a TabModel. Assigning tabModel refreshes the title and icon and hides the red dot. A
 * selection change arrives through dispatchSetSelected and redraws the icon in its selected or
 * normal form. Title and icon URLs from tabInfoModel win when present. When one is null, the
 * model's default title or icon resource is used instead, and that resource is also handed to the
 * image loader along with the URL.
 */
package com.liulishuo.overlord.home.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithDrawable
import com.liulishuo.overlord.home.R
import com.liulishuo.overlord.home.main.HomeTabManager
import kotlinx.android.synthetic.main.home_view_tab.view.*

sealed class BaseHomeTab(context: Context) : ConstraintLayout(context) {

    // Any assignment, even of the same model, hides the red dot again. Assigning null leaves the
    // title and icon as they were, because both update methods skip a null model.
    var tabModel: HomeTabManager.TabModel? = null
        set(value) {
            field = value
            updateTitle()
            updateIcon()
            hideRedDot()
        }

    init {
        // Attaches the layout to this view. A subclass init runs after this one, so its layouts
        // are added on top of these views.
        LayoutInflater.from(context).inflate(R.layout.home_view_tab, this)
    }

    fun showRedDot() {
        vRedDot.visibility = View.VISIBLE
    }

    fun hideRedDot() {
        vRedDot.visibility = View.GONE
    }

    /** Marks the tab as having something new: shows its red dot. */
    fun markActivated() = showRedDot()

    /** Clears the mark: hides the red dot. */
    fun clearActivated() = hideRedDot()

    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        // The icon depends on selection, so it is redrawn only after super has applied the new
        // selected state.
        updateIcon()
    }

    private fun updateTitle() {
        tabModel?.apply {
            tabInfoModel.title?.also {
                tvTitle.text = it
            } ?: run {
                tvTitle.setText(defaultTitle)
            }
        }
    }

    private fun updateIcon() {
        tabModel?.apply {
            // Chooses between the selected and the normal pair: either a URL with its default
            // drawable, or that default resource alone.
            if (isSelected) {
                tabInfoModel.iconSelected?.also {
                    ivIcon.loadImgFromNetWorkWithDrawable(
                        it,
                        resources.getDrawable(
                            defaultSelectIconRes,
                            null
                        )
                    )
                } ?: run {
                    ivIcon.setImageResource(defaultSelectIconRes)
                }
            } else {
                tabInfoModel.iconNormal?.also {
                    ivIcon.loadImgFromNetWorkWithDrawable(
                        it,
                        resources.getDrawable(
                            defaultNormalIconRes,
                            null
                        )
                    )
                } ?: run {
                    ivIcon.setImageResource(defaultNormalIconRes)
                }
            }
        }
    }

}

/** A tab of the home tab bar, as [HomeTabLayout] and HomeActivity name it. */
typealias TabView = BaseHomeTab
