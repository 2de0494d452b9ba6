/*
 * Renders a session header as a variant of MultipleSessionHeaderView with its own layout. bind
 * fills the title, brief and a network-loaded icon, then calls renderSessionState and
 * renderSessionActions with the same item.
 */
package com.liulishuo.lingodarwin.session.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithDrawable
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.api.SessionItem
import com.liulishuo.lingodarwin.session.api.SuggestionTip
import kotlinx.android.synthetic.main.milestone_test_multiple_session_header_layout.view.*
import rx.Completable

class MilestoneTestMultipleSessionHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : MultipleSessionHeaderView(context, attrs) {

    override val layoutId: Int
        get() = SessionResources.LayoutRes2.milestone_test_multiple_session_header_layout

    override fun bind(umsActionHost: UmsActionHost?, tip: SuggestionTip?, sessionItem: SessionItem, onUnhappy: () -> Unit) {
        bindSessionItem(sessionItem)
        renderSessionState(sessionItem)
        renderSessionActions(sessionItem)
    }

    private fun bindSessionItem(sessionItem: SessionItem) {
        sessionTypeView.text = sessionItem.title
        briefTextView.text = sessionItem.brief

        // Shows a solid gray_light color as the placeholder while sessionItem.icon loads from the
        // network.
        val placeHolder = ColorDrawable(ResourcesCompat.getColor(resources, SessionResources.ColorRes.gray_light, null))
        sessionIconView.loadImgFromNetWorkWithDrawable(sessionItem.icon, placeHolder)
    }

    /**
     * Returns an already completed Completable, so subscribers continue at once with no
     * preparation work.
     */
    fun prepare(currentSession: SessionItem): Completable = Completable.complete()

    override fun onReset() {

    }

    /**
     * Reports the top edge of the guide view as a Float, in pixels relative to its parent.
     */
    override fun getGuideTop(): Float {
        return guide.top.toFloat()
    }
}
