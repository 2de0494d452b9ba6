/*
 * Fills each row of a schedule list from one shared lesson-card layout, handling two item kinds
 * through convertItem, to which BaseQuickAdapter's convert passes every bound item. Each kind's
 * binder first sets the tags, titles, VIP badge and start time. It then picks the operation area's
 * icon, label, colors, alpha, live animation and click handler from the item's room state or
 * status. Row holders are recycled, so each branch sets the shared views again rather than relying
 * on layout defaults. Taps go out through two nullable callbacks that the owner assigns, and every
 * handled tap is also reported to BehaviorTracker.
 */
package com.liulishuo.lingodarwin.corona.schedule.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.corona.CoronaResources
import com.liulishuo.lingodarwin.corona.base.data.StreamingRoomState
import com.liulishuo.lingodarwin.corona.base.data.remote.ThreeDimensionClassStatus
import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.corona.schedule.data.ThreeDimensionClass
import com.liulishuo.lingodarwin.corona.schedule.data.ScheduleTimeProvider
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.SafeLottieAnimationView

/**
 * isVip is fixed for the adapter's whole life, and every row shows the VIP badge only when it is
 * false, so showing a change in membership needs a new adapter.
 */
class ClassScheduleAdapter(private val isVip: Boolean) : BaseQuickAdapter<ScheduleTimeProvider, BaseViewHolder>(CoronaResources.Layout2.corona_item_lesson_card) {

    /**
     * Called only when a not-yet-started streaming class more than six hours away is tapped; while
     * it is null, such a tap is only tracked.
     */
    var streamingClassClickListener: ((StreamingClass) -> Unit)? = null
    /**
     * Called for the enterable rows of both kinds (streaming PREPARING and STARTED,
     * three-dimension TO_START, PLAYING and DISCUSSING), which pass the item as a
     * ScheduleTimeProvider; while it is null, those taps are only tracked.
     */
    var lessonClickListener: ((ScheduleTimeProvider) -> Unit)? = null

    /**
     * Delegates so that the per-type dispatch lives in one place; BaseQuickAdapter calls this for
     * each row it binds or rebinds.
     */
    override fun convert(helper: BaseViewHolder, item: ScheduleTimeProvider) {
        convertItem(helper, item)
    }

    /**
     * Handler for streaming reservations inside the cancellation cutoff: it cancels nothing and
     * only shows a short, centered toast with the cancel-failed message, then records the click.
     */
    private class CancelClickListener(private val operationLayout: View) : View.OnClickListener {

        override fun onClick(v: View) {
            // The toast takes its context from the layout given at construction rather than from
            // the clicked view; in this adapter both are the same operationLayout.
            val toast: Toast = Toast.makeText(operationLayout.context, CoronaResources.CoronaStrings.corona_reservation_cancel_reservation_failed, Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            // Tracking runs after the toast and uses the view that was actually clicked.
            BehaviorTracker.reportClick(v)
        }
    }

    /**
     * Dispatches on the runtime type of the item; an item of any other type binds nothing, so its
     * row's views stay as they were last set.
     */
    protected fun convertItem(helper: BaseViewHolder, scheduleTimeProvider: ScheduleTimeProvider) {
        when (scheduleTimeProvider) {
            is ThreeDimensionClass -> convertThreeDimensionClass(helper, scheduleTimeProvider)
            is StreamingClass -> convertStreamingClass(helper, scheduleTimeProvider)
        }
    }

    /**
     * Streaming rows show the tag bar with a streaming-class label, an optional teacher tag,
     * milestone, subtitle and description, and then one of four operation setups chosen by the
     * room state.
     */
    private fun convertStreamingClass(helper: BaseViewHolder, item: StreamingClass) {
        helper.setVisible(CoronaResources.Id.tagLayout, true)
        val classTypeTagView = helper.getView<TextView>(CoronaResources.Id.classTypeTagView)
        classTypeTagView.visibility = View.VISIBLE
        // getText keeps any styling in the string resource, while the teacher tags below use
        // getString and get plain text.
        classTypeTagView.text = classTypeTagView.context.getText(CoronaResources.CoronaStrings.corona_class_streaming_class)
        val teacherTypeTagView = helper.getView<TextView>(CoronaResources.Id.teacherTypeTagView)
        // UNKNOWN has to set GONE explicitly, because a recycled holder may still show a foreign
        // or Chinese tag from an earlier row.
        when (item.teacherType) {
            TeacherType.FOREIGN -> {
                teacherTypeTagView.visibility = View.VISIBLE
                teacherTypeTagView.text = teacherTypeTagView.context.getString(CoronaResources.CoronaStrings.corona_reservation_foreign_teacher)
            }
            TeacherType.CHINESE -> {
                teacherTypeTagView.visibility = View.VISIBLE
                teacherTypeTagView.text = teacherTypeTagView.context.getString(CoronaResources.CoronaStrings.corona_reservation_chinese_teacher)
            }
            TeacherType.UNKNOWN -> {
                teacherTypeTagView.visibility = View.GONE
            }

        }
        // Read into a local so that the null check applies to one value; in BaseViewHolder,
        // setGone(id, false) makes the view GONE and true makes it VISIBLE, so a null, empty or
        // whitespace-only milestone collapses the view.
        val milestone = item.milestone
        if (milestone.isNullOrBlank()) {
            helper.setGone(CoronaResources.Id.milestoneView, false)
        } else {
            helper.setVisible(CoronaResources.Id.milestoneView, true)
            helper.setText(CoronaResources.Id.milestoneView, item.milestone)
        }
        // setVisible(false) makes the badge INVISIBLE rather than GONE, so for VIP users it still
        // takes up its space in the card.
        helper.setVisible(CoronaResources.Id.vipView, !isVip)
        helper.setText(CoronaResources.Id.titleInChineseView, item.title)
        helper.setVisible(CoronaResources.Id.titleInChineseView, true)
        val subtitle = item.subtitle
        // Same pattern as the milestone: a blank subtitle collapses the English title line, and
        // any other subtitle is filled in and shown.
        if (subtitle.isNullOrBlank()) {
            helper.setGone(CoronaResources.Id.titleInEnglishView, false)
        } else {
            helper.setText(CoronaResources.Id.titleInEnglishView, item.subtitle)
            helper.setGone(CoronaResources.Id.titleInEnglishView, true)
        }
        val description = item.description
        // Unlike the milestone and subtitle, only a null or empty description is collapsed; a
        // description made only of spaces is still shown.
        if (description != null && description.isNotEmpty()) {
            helper.setGone(CoronaResources.Id.descriptionView, true)
            helper.setText(CoronaResources.Id.descriptionView, item.description)
        } else {
            helper.setGone(CoronaResources.Id.descriptionView, false)
        }

        // The start time is rendered from epoch milliseconds with a month, day, hour and minute
        // pattern; the three-dimension binder uses the same pattern.
        helper.setText(CoronaResources.Id.timeView, DateUtils.formatTime("MM月dd日 HH:mm", item.startTimestampInMills))
        helper.setVisible(CoronaResources.Id.timeView, true)
        // Sampled once per bind, so the six-hour check below is checked again only when the row is
        // bound again, not while it stays on screen.
        val now = System.currentTimeMillis()

        // Each handled branch sets the operation icon, button text and color, layout alpha, click
        // handler, animation view and status label; any other state sets none of them.
        when (item.state) {
            // A preparing room can already be entered: the layout is at full opacity with the
            // enter label, taps go to lessonClickListener, the animation is hidden and the label
            // reads as preparing.
            StreamingRoomState.PREPARING -> {
                val operationIconView = helper.getView<ImageView>(CoronaResources.Id.operationIconView)
                operationIconView.visibility = View.VISIBLE
                operationIconView.setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_livestream)
                val operationButton = helper.getView<TextView>(CoronaResources.Id.operationButton)
                operationButton.setText(CoronaResources.CoronaStrings.corona_schedule_enter_streaming)
                operationButton.setTextColor(ContextCompat.getColor(operationButton.context, CoronaResources.Color2.green))
                helper.setGone(CoronaResources.Id.streamingAnimationView, false)
                val inStreamingView = helper.getView<TextView>(CoronaResources.Id.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(CoronaResources.CoronaStrings.corona_schedule_prepare)
                inStreamingView.setTextColor(ContextCompat.getColor(inStreamingView.context, CoronaResources.Color2.yellow))
                val operationLayout = helper.getView<View>(CoronaResources.Id.operationLayout)
                operationLayout.alpha = 1f
                // Replaces whatever listener the row's previous item left on the reused holder.
                operationLayout.setOnClickListener {
                    lessonClickListener?.invoke(item)
                    BehaviorTracker.reportClick(it)
                }
            }

            StreamingRoomState.NO_STARTED -> {
                // Within six hours of the start the reservation can no longer be cancelled.
                if (item.startTimestampInMills - now < 6 * 60 * 60 * 1000L) {
                    // Inside the cutoff the card shows the cancel action but dimmed to 0.3 alpha
                    // and wired to CancelClickListener. This branch also covers classes whose
                    // start has already passed, since the difference is then negative. Example: a
                    // start 5 hours away gives 18,000,000 ms, which is below 6*60*60*1000 =
                    // 21,600,000, so this branch runs.
                    val operationIconView = helper.getView<ImageView>(CoronaResources.Id.operationIconView)
                    operationIconView.visibility = View.VISIBLE
                    operationIconView.setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_cancel)
                    val operationButton = helper.getView<TextView>(CoronaResources.Id.operationButton)
                    operationButton.setText(CoronaResources.CoronaStrings.corona_schedule_cancel_reserve)
                    operationButton.setTextColor(ContextCompat.getColor(operationButton.context, CoronaResources.Color2.sub))
                    helper.setGone(CoronaResources.Id.streamingAnimationView, false)
                    val inStreamingView = helper.getView<TextView>(CoronaResources.Id.inStreamingView)
                    inStreamingView.visibility = View.VISIBLE
                    inStreamingView.setText(CoronaResources.CoronaStrings.corona_schedule_pending)
                    inStreamingView.setTextColor(ContextCompat.getColor(inStreamingView.context, CoronaResources.Color2.sub))
                    val operationLayout = helper.getView<View>(CoronaResources.Id.operationLayout)
                    // The reduced alpha only signals that the action is unavailable; the layout
                    // stays clickable and answers with the failure toast.
                    operationLayout.alpha = 0.3f
                    operationLayout.setOnClickListener(CancelClickListener(operationLayout))
                } else {
                    val operationIconView = helper.getView<ImageView>(CoronaResources.Id.operationIconView)
                    operationIconView.visibility = View.VISIBLE
                    operationIconView.setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_cancel)
                    val operationButton = helper.getView<TextView>(CoronaResources.Id.operationButton)
                    operationButton.setText(CoronaResources.CoronaStrings.corona_schedule_cancel_reserve)
                    operationButton.setTextColor(ContextCompat.getColor(operationButton.context, CoronaResources.Color2.sub))
                    helper.setGone(CoronaResources.Id.streamingAnimationView, false)
                    val inStreamingView = helper.getView<TextView>(CoronaResources.Id.inStreamingView)
                    inStreamingView.visibility = View.VISIBLE
                    inStreamingView.setText(CoronaResources.CoronaStrings.corona_schedule_pending)
                    inStreamingView.setTextColor(ContextCompat.getColor(inStreamingView.context, CoronaResources.Color2.sub))
                    val operationLayout = helper.getView<View>(CoronaResources.Id.operationLayout)
                    operationLayout.alpha = 1f
                    operationLayout.setOnClickListener {
                        streamingClassClickListener?.invoke(item)
                        BehaviorTracker.reportClick(it)
                    }
                }
            }
            // A live room is the only streaming state that shows the Lottie animation and starts
            // it; the other branches set it GONE, so a recycled row does not keep showing it.
            StreamingRoomState.STARTED -> {
                val operationIconView = helper.getView<ImageView>(CoronaResources.Id.operationIconView)
                operationIconView.visibility = View.VISIBLE
                operationIconView.setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_livestream)
                val operationButton = helper.getView<TextView>(CoronaResources.Id.operationButton)
                operationButton.setText(CoronaResources.CoronaStrings.corona_schedule_enter_streaming)
                operationButton.setTextColor(ContextCompat.getColor(operationButton.context, CoronaResources.Color2.green))
                val operationLayout = helper.getView<View>(CoronaResources.Id.operationLayout)
                operationLayout.alpha = 1f
                operationLayout.setOnClickListener {
                    lessonClickListener?.invoke(item)
                    BehaviorTracker.reportClick(it)
                }
                // Made visible before playAnimation is called, so the animation starts on a shown
                // view.
                val streamingAnimationView = helper.getView<SafeLottieAnimationView>(CoronaResources.Id.streamingAnimationView)
                streamingAnimationView.visibility = View.VISIBLE
                streamingAnimationView.playAnimation()
                val inStreamingView = helper.getView<TextView>(CoronaResources.Id.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(CoronaResources.CoronaStrings.corona_schedule_in_streaming)
                inStreamingView.setTextColor(ContextCompat.getColor(inStreamingView.context, CoronaResources.Color2.yellow))
            }
            // An ended room gets the disabled icon and the ended label in both the button and the
            // status text.
            StreamingRoomState.END -> {
                val operationIconView = helper.getView<ImageView>(CoronaResources.Id.operationIconView)
                operationIconView.visibility = View.VISIBLE
                operationIconView.setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_livestream_disable)
                val operationButton = helper.getView<TextView>(CoronaResources.Id.operationButton)
                operationButton.setText(CoronaResources.CoronaStrings.corona_schedule_already_end)
                // The ended label uses a fixed hex color rather than a color resource, in both
                // binders.
                operationButton.setTextColor(Color.parseColor("#D6DADF"))
                val operationLayout = helper.getView<View>(CoronaResources.Id.operationLayout)
                operationLayout.alpha = 1f
                // Clearing the listener makes an ended row do nothing when tapped; otherwise a
                // recycled holder would still fire the previous item's callback.
                operationLayout.setOnClickListener(null)
                helper.setGone(CoronaResources.Id.streamingAnimationView, false)
                val inStreamingView = helper.getView<TextView>(CoronaResources.Id.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(CoronaResources.CoronaStrings.corona_schedule_already_end)
                inStreamingView.setTextColor(ContextCompat.getColor(inStreamingView.context, CoronaResources.Color2.sub))
            }
            else -> {
            }
        }
    }


    /**
     * Three-dimension rows share the card layout but never show a milestone, teacher tag, English
     * title or description. Those views are therefore collapsed on every bind, which undoes
     * whatever a streaming row set on the same holder.
     */
    private fun convertThreeDimensionClass(helper: BaseViewHolder, item: ThreeDimensionClass) {
        helper.setVisible(CoronaResources.Id.tagLayout, true)
        val classTypeTagView = helper.getView<TextView>(CoronaResources.Id.classTypeTagView)
        classTypeTagView.visibility = View.VISIBLE
        classTypeTagView.text = classTypeTagView.context.getText(CoronaResources.CoronaStrings.corona_class_three_dimension_class)
        helper.setGone(CoronaResources.Id.milestoneView, false)
        helper.setGone(CoronaResources.Id.teacherTypeTagView, false)
        // Same VIP badge rule as for streaming rows.
        helper.setVisible(CoronaResources.Id.vipView, !isVip)
        helper.setText(CoronaResources.Id.titleInChineseView, item.title)
        helper.setVisible(CoronaResources.Id.titleInChineseView, true)
        helper.setGone(CoronaResources.Id.titleInEnglishView, false)
        helper.setGone(CoronaResources.Id.descriptionView, false)

        helper.setText(CoronaResources.Id.timeView, DateUtils.formatTime("MM月dd日 HH:mm", item.startTimestampInMills))
        helper.setVisible(CoronaResources.Id.timeView, true)

        // Unlike the streaming binder, this choice depends only on the status field and not on the
        // current time, and the else branch still binds a full state.
        when (item.status) {
            // A class that has not yet started can already be entered: taps go to
            // lessonClickListener, and the label says the class is coming soon.
            ThreeDimensionClassStatus.TO_START -> {
                val operationIconView = helper.getView<ImageView>(CoronaResources.Id.operationIconView)
                operationIconView.visibility = View.VISIBLE
                operationIconView.setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_livestream)
                val operationButton = helper.getView<TextView>(CoronaResources.Id.operationButton)
                operationButton.setText(CoronaResources.CoronaStrings.corona_schedule_enter_streaming)
                operationButton.setTextColor(ContextCompat.getColor(operationButton.context, CoronaResources.Color2.green))
                val operationLayout = helper.getView<View>(CoronaResources.Id.operationLayout)
                operationLayout.alpha = 1f
                operationLayout.setOnClickListener {
                    lessonClickListener?.invoke(item)
                    BehaviorTracker.reportClick(it)
                }
                helper.setGone(CoronaResources.Id.streamingAnimationView, false)
                val inStreamingView = helper.getView<TextView>(CoronaResources.Id.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(CoronaResources.CoronaStrings.corona_schedule_coming_soon)
                inStreamingView.setTextColor(ContextCompat.getColor(inStreamingView.context, CoronaResources.Color2.yellow))
            }
            // Playing mirrors the live streaming case, including showing the animation and
            // starting it.
            ThreeDimensionClassStatus.PLAYING -> {
                val operationIconView = helper.getView<ImageView>(CoronaResources.Id.operationIconView)
                operationIconView.visibility = View.VISIBLE
                operationIconView.setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_livestream)
                val operationButton = helper.getView<TextView>(CoronaResources.Id.operationButton)
                operationButton.setText(CoronaResources.CoronaStrings.corona_schedule_enter_streaming)
                operationButton.setTextColor(ContextCompat.getColor(operationButton.context, CoronaResources.Color2.green))
                val operationLayout = helper.getView<View>(CoronaResources.Id.operationLayout)
                operationLayout.alpha = 1f
                operationLayout.setOnClickListener {
                    lessonClickListener?.invoke(item)
                    BehaviorTracker.reportClick(it)
                }
                val streamingAnimationView = helper.getView<SafeLottieAnimationView>(CoronaResources.Id.streamingAnimationView)
                streamingAnimationView.visibility = View.VISIBLE
                streamingAnimationView.playAnimation()
                val inStreamingView = helper.getView<TextView>(CoronaResources.Id.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(CoronaResources.CoronaStrings.corona_schedule_in_streaming)
                inStreamingView.setTextColor(ContextCompat.getColor(inStreamingView.context, CoronaResources.Color2.yellow))
            }
            // The discussion phase stays enterable like TO_START, but it has a discussion label
            // and no animation.
            ThreeDimensionClassStatus.DISCUSSING -> {
                val operationIconView = helper.getView<ImageView>(CoronaResources.Id.operationIconView)
                operationIconView.visibility = View.VISIBLE
                operationIconView.setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_livestream)
                val operationButton = helper.getView<TextView>(CoronaResources.Id.operationButton)
                operationButton.setText(CoronaResources.CoronaStrings.corona_schedule_enter_streaming)
                operationButton.setTextColor(ContextCompat.getColor(operationButton.context, CoronaResources.Color2.green))
                val operationLayout = helper.getView<View>(CoronaResources.Id.operationLayout)
                operationLayout.alpha = 1f
                operationLayout.setOnClickListener {
                    lessonClickListener?.invoke(item)
                    BehaviorTracker.reportClick(it)
                }
                helper.setGone(CoronaResources.Id.streamingAnimationView, false)
                val inStreamingView = helper.getView<TextView>(CoronaResources.Id.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(CoronaResources.CoronaStrings.corona_schedule_talk)
                inStreamingView.setTextColor(ContextCompat.getColor(inStreamingView.context, CoronaResources.Color2.yellow))
            }
            // An ended class gets the disabled icon, the ended label and no click handler, just as
            // an ended streaming room does.
            ThreeDimensionClassStatus.ENDED -> {
                val operationIconView = helper.getView<ImageView>(CoronaResources.Id.operationIconView)
                operationIconView.visibility = View.VISIBLE
                operationIconView.setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_livestream_disable)
                val operationButton = helper.getView<TextView>(CoronaResources.Id.operationButton)
                operationButton.setText(CoronaResources.CoronaStrings.corona_schedule_already_end)
                operationButton.setTextColor(Color.parseColor("#D6DADF"))
                helper.setGone(CoronaResources.Id.streamingAnimationView, false)
                val inStreamingView = helper.getView<TextView>(CoronaResources.Id.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(CoronaResources.CoronaStrings.corona_schedule_already_end)
                inStreamingView.setTextColor(ContextCompat.getColor(inStreamingView.context, CoronaResources.Color2.sub))
                val operationLayout = helper.getView<View>(CoronaResources.Id.operationLayout)
                operationLayout.alpha = 1f
                // Set last here, while the streaming END branch clears it earlier; the order does
                // not matter because all these calls only set properties of separate views.
                operationLayout.setOnClickListener(null)
            }
            else -> {
                // Any other status is shown as pending with the live icon and green text.
                val operationIconView = helper.getView<ImageView>(CoronaResources.Id.operationIconView)
                operationIconView.visibility = View.VISIBLE
                operationIconView.setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_livestream)
                val operationButton = helper.getView<TextView>(CoronaResources.Id.operationButton)
                operationButton.setText(CoronaResources.CoronaStrings.corona_schedule_three_dimension_pending)
                operationButton.setTextColor(ContextCompat.getColor(operationButton.context, CoronaResources.Color2.green))
                val operationLayout = helper.getView<View>(CoronaResources.Id.operationLayout)
                // Dimmed to 0.3 alpha with no click handler, so the row looks like an action but a
                // tap on it does nothing.
                operationLayout.alpha = 0.3f
                operationLayout.setOnClickListener(null)
                helper.setGone(CoronaResources.Id.streamingAnimationView, false)
                val inStreamingView = helper.getView<TextView>(CoronaResources.Id.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(CoronaResources.CoronaStrings.corona_schedule_pending)
                inStreamingView.setTextColor(ContextCompat.getColor(inStreamingView.context, CoronaResources.Color2.sub))
            }

        }
    }
}
