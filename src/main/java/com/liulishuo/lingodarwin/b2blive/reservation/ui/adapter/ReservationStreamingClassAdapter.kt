/*
 * Binds StreamingClass rows onto the lesson-card layout for reservation lists, where each card
 * either offers a reservation or explains why the class is locked. The constructor's
 * streamingClassType only chooses which unlock hint a locked card shows. reserveAction is a
 * callback the owner assigns to receive the tapped class. bindItem hides the tag, time and
 * live-streaming views, shows the subtitle, description and learned markers according to the data,
 * and then branches on item.lock. Both lock branches set the icon, label, listener and row alpha,
 * so a recycled card does not keep the previous row's state.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.ui.adapter

import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.b2blive.AppResourceIds
import com.liulishuo.lingodarwin.b2blive.reservation.data.StreamingClassType
import com.liulishuo.lingodarwin.b2blive.schedule.data.StreamingClass
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ReservationStreamingClassAdapter(private val streamingClassType: StreamingClassType) :
    BaseQuickAdapter<Any, BaseViewHolder>(
        AppResourceIds.LayoutIds.b2blive_item_lesson_card
    ) {

    /**
     * Stays null until the owner assigns it; while it is null, tapping reserve only reports the
     * click.
     */
    var reserveAction: ((StreamingClass) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Any item that is not a StreamingClass makes this cast throw ClassCastException.
        bindItem(helper, item as StreamingClass)
    }

    protected fun bindItem(helper: BaseViewHolder, item: StreamingClass) {
        helper.setGone(AppResourceIds.ViewId.tagLayout, false)
        helper.setText(AppResourceIds.ViewId.titleInChineseView, item.title)
        // Both a null subtitle and a whitespace-only subtitle hide the English title line.
        if (item.subtitle.isNullOrBlank()) {
            helper.setGone(AppResourceIds.ViewId.titleInEnglishView, false)
        } else {
            helper.setGone(AppResourceIds.ViewId.titleInEnglishView, true)
            helper.setText(AppResourceIds.ViewId.titleInEnglishView, item.subtitle)
        }

        // A null or empty description hides the view, but a description made only of spaces is
        // still shown.
        if (item.description?.isNotEmpty() == true) {
            helper.setGone(AppResourceIds.ViewId.descriptionView, true)
            helper.setText(AppResourceIds.ViewId.descriptionView, item.description)
        } else {
            helper.setGone(AppResourceIds.ViewId.descriptionView, false)
        }
        helper.setGone(AppResourceIds.ViewId.inStreamingView, false)
        helper.setGone(AppResourceIds.ViewId.streamingAnimationView, false)
        helper.setGone(AppResourceIds.ViewId.timeView, false)

        // When learned is true, both learned views are shown, and when it is false they become
        // GONE, because setGone(id, true) means visible in this adapter library.
        helper.setGone(AppResourceIds.ViewId.learnedImageView, item.learned)
        helper.setGone(AppResourceIds.ViewId.learnedTextView, item.learned)
        // locked classes show a hint on how to unlock them
        if (item.lock) {
            helper.setImageResource(
                AppResourceIds.ViewId.operationIconView,
                AppResourceIds.DrawableIds.b2blive_darwin_icon_lock
            )
            helper.getView<TextView>(AppResourceIds.ViewId.operationButton).apply {
                text = context.getString(AppResourceIds.StringResources.b2blive_reservation_lock)
                setTextColor(ContextCompat.getColor(context, AppResourceIds.ColorIds.sub))
            }
            helper.getView<View>(AppResourceIds.ViewId.operationLayout).setOnClickListener { v ->
                if (streamingClassType == StreamingClassType.REQUIRED) {
                    Toast.makeText(
                        mContext,
                        AppResourceIds.StringResources.b2blive_reservation_toast_unlock_by_session,
                        Toast.LENGTH_SHORT
                    ).apply {
                        // Centres the toast on screen instead of using the default bottom
                        // position.
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                } else if (streamingClassType == StreamingClassType.ELECTIVE) {
                    Toast.makeText(
                        mContext,
                        AppResourceIds.StringResources.b2blive_reservation_toast_unlock_by_level,
                        Toast.LENGTH_SHORT
                    ).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                }
                BehaviorTracker.reportClick(v)
            }
            // Dims the whole locked card. The unlocked branch resets alpha to 1.0 because holders
            // are reused across rows.
            helper.itemView.alpha = 0.5f
        } else {
            helper.setImageResource(
                AppResourceIds.ViewId.operationIconView,
                AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_reserve
            )
            helper.getView<TextView>(AppResourceIds.ViewId.operationButton).apply {
                text = context.getString(AppResourceIds.StringResources.b2blive_reservation_reverse_lesson)
                setTextColor(ContextCompat.getColor(context, AppResourceIds.ColorIds.green))
            }
            helper.getView<View>(AppResourceIds.ViewId.operationLayout).setOnClickListener { v ->
                reserveAction?.invoke(item)
                BehaviorTracker.reportClick(v)
            }
            helper.itemView.alpha = 1.0f
        }
    }
}
