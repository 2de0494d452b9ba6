/*
 * Binds reservable streaming-class cards onto the shared lesson-card layout. Each bind casts the
 * item to StreamingClass, fills the optional milestone, subtitle and description, and hides the
 * tags, VIP badge, time and live indicators. The learned markers follow item.learned. A locked
 * class is dimmed to half opacity with a lock icon, and a tap shows a toast chosen by the
 * streamingClassType given at construction. An unlocked class shows a green reserve action that
 * passes the item to clickCallback, and both branches set alpha and listener on every bind so
 * recycled holders carry no state over.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.adapter

import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.corona.CoronaResources
import com.liulishuo.lingodarwin.corona.reservation.data.StreamingClassType
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import com.liulishuo.thanos.user.behavior.BehaviorTracker

/**
 * streamingClassType only selects which unlock toast a locked card shows.
 */
class ReservationStreamingClassAdapter(private val streamingClassType: StreamingClassType) : BaseQuickAdapter<Any, BaseViewHolder>(CoronaResources.Layout2.corona_item_lesson_card) {

    /**
     * Receives the class when an unlocked card's operation area is tapped; while null, the tap is
     * only tracked.
     */
    var clickCallback: ((StreamingClass) -> Unit)? = null

    /**
     * Items that are not StreamingClass throw ClassCastException here.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItem(helper, item as StreamingClass)
    }

    protected fun bindItem(helper: BaseViewHolder, item: StreamingClass) {
        item.milestone.let { milestone: String? ->
            if (milestone.isNullOrBlank()) {
                helper.setGone(CoronaResources.Id.milestoneView, false)
            } else {
                // run yields setGone's return value, the holder itself, which is why setText can
                // be chained after it.
                helper.run { setGone(CoronaResources.Id.milestoneView, true) }.setText(CoronaResources.Id.milestoneView, item.milestone)
            }
        }
        helper.run { setGone(CoronaResources.Id.tagLayout, false) }
        // The VIP badge is always collapsed on these cards, and the title is then set through the
        // chained holder.
        helper.run { setGone(CoronaResources.Id.vipView, false) }
            .setText(CoronaResources.Id.titleInChineseView, item.title)
        item.subtitle.let { subtitle: String? ->
            if (!subtitle.isNullOrBlank()) {
                helper.run { setGone(CoronaResources.Id.titleInEnglishView, true) }.setText(CoronaResources.Id.titleInEnglishView, item.subtitle)
            } else {
                helper.run { setGone(CoronaResources.Id.titleInEnglishView, false) }
            }
        }
        // The description uses isNullOrEmpty rather than the blank check used for subtitle and
        // milestone, so a whitespace-only description is still shown.
        item.description.let { des: String? ->
            if (!des.isNullOrEmpty()) {
                helper.run { setGone(CoronaResources.Id.descriptionView, true) }.setText(CoronaResources.Id.descriptionView, item.description)
            } else {
                helper.run { setGone(CoronaResources.Id.descriptionView, false) }
            }
        }
        helper.setGone(CoronaResources.Id.inStreamingView, false)
        helper.setGone(CoronaResources.Id.streamingAnimationView, false)
        // The time view is collapsed on every card in this list.
        helper.setGone(CoronaResources.Id.timeView, false)
        // The learned image and text show only when item.learned is true.
        helper.setGone(CoronaResources.Id.learnedImageView, item.learned)
        helper.setGone(CoronaResources.Id.learnedTextView, item.learned)
        // A locked card shows a lock icon and a grey label, and tapping it never reaches
        // clickCallback.
        if (item.lock) {
            helper.setImageResource(CoronaResources.Id.operationIconView, CoronaResources.Drawable2.corona_darwin_icon_lock)
            helper.getView<TextView>(CoronaResources.Id.operationButton).run {
                text = getContext().getString(CoronaResources.CoronaStrings.corona_reservation_lock)
                setTextColor(ContextCompat.getColor(context, CoronaResources.Color2.sub))
            }
            helper.getView<View>(CoronaResources.Id.operationLayout).run {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // REQUIRED explains unlocking by session and ELECTIVE by level; any other
                        // type shows no toast, but the click is still tracked.
                        if (streamingClassType == StreamingClassType.REQUIRED) {
                            Toast.makeText(
                                mContext,
                                CoronaResources.CoronaStrings.corona_reservation_toast_unlock_by_session,
                                Toast.LENGTH_SHORT
                            ).apply {
                                // Each toast is centered on screen instead of using the default
                                // bottom position.
                                setGravity(Gravity.CENTER, 0, 0)
                                show()
                            }
                        } else if (streamingClassType == StreamingClassType.ELECTIVE) {
                            Toast.makeText(
                                mContext,
                                CoronaResources.CoronaStrings.corona_reservation_toast_unlock_by_level,
                                Toast.LENGTH_SHORT
                            ).apply {
                                setGravity(Gravity.CENTER, 0, 0)
                                show()
                            }
                        }
                        BehaviorTracker.reportClick(v)
                    }

                })
            }
            // Locked cards are drawn at half opacity.
            helper.itemView.alpha = 0.5f
        } else {
            // Unlocked cards show the reserve icon with a green label.
            helper.setImageResource(CoronaResources.Id.operationIconView, CoronaResources.Drawable2.corona_ic_darwin_icon_reserve)
            helper.getView<TextView>(CoronaResources.Id.operationButton).run {
                text = getContext().getString(CoronaResources.CoronaStrings.corona_reservation_reverse_lesson)
                setTextColor(ContextCompat.getColor(context, CoronaResources.Color2.green))
            }
            helper.getView<View>(CoronaResources.Id.operationLayout).run {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        clickCallback?.invoke(item)
                        BehaviorTracker.reportClick(v)
                    }
                })
            }
            // Alpha is reset because this holder may last have shown a locked card at 0.5.
            helper.itemView.alpha = 1f
        }
    }

}
