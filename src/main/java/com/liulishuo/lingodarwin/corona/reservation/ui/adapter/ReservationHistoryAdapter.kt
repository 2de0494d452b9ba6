/*
 * Binds reservation-history cards in a list, drawing every item into one shared lesson-card
 * layout. convert casts each item to ScheduleTimeProvider, and convertItem picks a binder by its
 * concrete type. Streaming classes get a teacher tag, optional texts, a replay action that depends
 * on replay state, and a feedback entry. Three-dimension classes get a fixed replay action that is
 * dimmed and disabled when the card is unavailable. Because view holders are recycled, each binder
 * sets visibility, alpha and listeners explicitly every time, and clicks go out through
 * replayCallback and feedbackCallback, each also reported to BehaviorTracker.
 */
package com.liulishuo.lingodarwin.corona.reservation.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.lingodarwin.corona.CoronaResources
import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.corona.schedule.data.ThreeDimensionClass
import com.liulishuo.lingodarwin.corona.schedule.data.ReplayState
import com.liulishuo.lingodarwin.corona.schedule.data.ScheduleTimeProvider
import com.liulishuo.lingodarwin.corona.schedule.data.StreamingClass
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.profile.api.NccNavigator
import com.liulishuo.thanos.user.behavior.BehaviorTracker

// By default a card is unavailable unless the user holds an active live-class subscription.
class ReservationHistoryAdapter(private val showVip: Boolean, private val isUnavailable: Boolean = ServiceLocator.safeGet(NccNavigator::class.java).`package`?.liveClass?.isUnSubscribed != false) : BaseQuickAdapter<Any, BaseViewHolder>(CoronaResources.Layout2.corona_item_lesson_card) {

    /**
     * Receives the clicked class when a playable card's operation area is tapped; while null, the
     * tap is only tracked.
     */
    var replayCallback: ((ScheduleTimeProvider) -> Unit)? = null
    /**
     * Receives the streaming class whose feedback text was tapped; while null, the tap is only
     * tracked.
     */
    var feedbackCallback: ((ScheduleTimeProvider) -> Unit)? = null

    /**
     * Every item is cast to ScheduleTimeProvider, so a list item of any other type throws
     * ClassCastException at bind time.
     */
    override fun convert(holder: BaseViewHolder, t: Any) {
        convertItem(holder, t as ScheduleTimeProvider)
    }

    /**
     * Items that are neither ThreeDimensionClass nor StreamingClass return without touching the
     * holder, leaving it as it was last bound.
     */
    protected fun convertItem(helper: BaseViewHolder, item: ScheduleTimeProvider) {
        when (item) {
            is ThreeDimensionClass -> bindThreeDimensionClass(helper, item)
            is StreamingClass -> bindStreamingClass(helper, item)
            else -> return
        }
    }

    private fun bindStreamingClass(holder: BaseViewHolder, streamingClass: StreamingClass) {
        with(holder) {
            // Alpha goes back to 1 because this holder may last have shown an unavailable
            // three-dimension card drawn at 0.3.
            itemView.alpha = 1f
            setVisible(CoronaResources.Id.tagLayout, true)
            getView<TextView>(CoronaResources.Id.classTypeTagView).run {
                visibility = View.VISIBLE
                text = context.getText(CoronaResources.CoronaStrings.corona_class_streaming_class)
            }

            // Both known teacher types show a localized tag, and UNKNOWN collapses it.
            getView<TextView>(CoronaResources.Id.teacherTypeTagView).run {
                when (streamingClass.teacherType) {
                    TeacherType.CHINESE -> {
                        text = context.getString(CoronaResources.CoronaStrings.corona_reservation_chinese_teacher)
                        visibility = View.VISIBLE
                    }
                    TeacherType.FOREIGN -> {
                        text = context.getString(CoronaResources.CoronaStrings.corona_reservation_foreign_teacher)
                        visibility = View.VISIBLE
                    }
                    TeacherType.UNKNOWN -> visibility = View.GONE
                }
            }
            // In this BaseViewHolder, setGone's second argument means visible, so false collapses
            // the view to GONE. A blank milestone such as "  " counts as absent.
            streamingClass.milestone.let { milestone: String? ->
                if (milestone.isNullOrBlank()) {
                    setGone(CoronaResources.Id.milestoneView, false)
                } else {
                    setVisible(CoronaResources.Id.milestoneView, true)
                    setText(CoronaResources.Id.milestoneView, streamingClass.milestone)
                }
            }
            // The VIP badge shows only when the adapter was built with showVip set to true.
            setGone(CoronaResources.Id.vipView, !showVip)
            setText(CoronaResources.Id.titleInChineseView, streamingClass.title)
            setVisible(CoronaResources.Id.titleInChineseView, true)
            // A blank subtitle collapses the English title line; otherwise it is filled and shown.
            streamingClass.subtitle.let { subtitle: String? ->
                if (subtitle.isNullOrBlank()) {
                    setGone(CoronaResources.Id.titleInEnglishView, false)
                } else {
                    setText(CoronaResources.Id.titleInEnglishView, streamingClass.subtitle)
                    setGone(CoronaResources.Id.titleInEnglishView, true)
                }

            }
            // The description uses isNullOrEmpty, unlike the blank checks above, so a
            // whitespace-only description such as " " is still shown.
            streamingClass.description.let { description: String? ->
                if (!description.isNullOrEmpty()) {
                    setGone(CoronaResources.Id.descriptionView, true)
                    setText(CoronaResources.Id.descriptionView, streamingClass.description)
                } else {
                    setGone(CoronaResources.Id.descriptionView, false)
                }
            }
            // The start timestamp in milliseconds is rendered as month, day, hour and minute.
            setText(CoronaResources.Id.timeView, DateUtils.formatTime("MM月dd日 HH:mm", streamingClass.startTimestampInMills))
            setVisible(CoronaResources.Id.timeView, true)
            // The live-streaming label and its animation are hidden on every history card.
            setGone(CoronaResources.Id.inStreamingView, false)
            setGone(CoronaResources.Id.streamingAnimationView, false)
            // With no replay, the button keeps its replay label but uses the tip color and a
            // disabled play icon, and a tap only shows a no-replay toast without calling
            // replayCallback.
            if (streamingClass.replayState == ReplayState.NONE) {
                // 无回放
                getView<TextView>(CoronaResources.Id.operationButton).run {
                    setText(CoronaResources.CoronaStrings.corona_history_replay)
                    setTextColor(ContextCompat.getColor(context, CoronaResources.Color2.tip))
                }
                getView<View>(CoronaResources.Id.operationLayout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ToastUtil.showResText(mContext, CoronaResources.CoronaStrings.corona_replay_no_replay)
                        BehaviorTracker.reportClick(v)
                    }
                })
                getView<ImageView>(CoronaResources.Id.operationIconView).run {
                    visibility = View.VISIBLE
                    setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_play_disabled)
                }
            } else {
                // Any other replay state counts as playable: the label is green, the icon is
                // active, and a tap hands this class to replayCallback.
                getView<TextView>(CoronaResources.Id.operationButton).run {
                    setText(CoronaResources.CoronaStrings.corona_history_replay)
                    setTextColor(ContextCompat.getColor(context, CoronaResources.Color2.green))
                }
                getView<View>(CoronaResources.Id.operationLayout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        replayCallback?.invoke(streamingClass)
                        BehaviorTracker.reportClick(v)
                    }
                })
                getView<ImageView>(CoronaResources.Id.operationIconView).run {
                    visibility = View.VISIBLE
                    setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_play)
                }
            }
            // hasFeedback is nullable, and only an explicit true shows the feedback area; null and
            // false both hide it.
            if (streamingClass.hasFeedback == true) {
                getView<View>(CoronaResources.Id.feedbackLayout).run {
                    visibility = View.VISIBLE
                }
            } else {
                getView<View>(CoronaResources.Id.feedbackLayout).run {
                    visibility = View.GONE
                }
            }

            // The listener is rebound on every bind, even when the area is hidden, so a recycled
            // holder never reports feedback for the previous item.
            getView<TextView>(CoronaResources.Id.tvFeedback).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    feedbackCallback?.invoke(streamingClass)
                    BehaviorTracker.reportClick(v)
                }
            })
        }
    }

    /**
     * Views that a streaming card may have filled are collapsed here, so a recycled holder shows
     * none of them: the teacher tag, English title, description and milestone.
     */
    private fun bindThreeDimensionClass(holder: BaseViewHolder, classRoomItem: ThreeDimensionClass) {
        with(holder) {
            setVisible(CoronaResources.Id.tagLayout, true)
            getView<TextView>(CoronaResources.Id.classTypeTagView).run {
                visibility = View.VISIBLE
                text = context.getText(CoronaResources.CoronaStrings.corona_class_three_dimension_class)
            }
            setGone(CoronaResources.Id.teacherTypeTagView, false)
            setGone(CoronaResources.Id.vipView, !showVip)
            setText(CoronaResources.Id.titleInChineseView, classRoomItem.title)
            setVisible(CoronaResources.Id.titleInChineseView, true)
            setGone(CoronaResources.Id.titleInEnglishView, false)
            setGone(CoronaResources.Id.descriptionView, false)
            setGone(CoronaResources.Id.milestoneView, false)
            setText(CoronaResources.Id.timeView, DateUtils.formatTime("MM月dd日 HH:mm", classRoomItem.startTimestampInMills))
            setVisible(CoronaResources.Id.timeView, true)
            setGone(CoronaResources.Id.inStreamingView, false)
            setGone(CoronaResources.Id.streamingAnimationView, false)
            // The action always looks like an active replay, so availability shows only through
            // alpha and whether a listener is attached.
            getView<ImageView>(CoronaResources.Id.operationIconView).run {
                visibility = View.VISIBLE
                setImageResource(CoronaResources.Drawable2.corona_ic_darwin_icon_play)
            }
            getView<TextView>(CoronaResources.Id.operationButton).run {
                setText(CoronaResources.CoronaStrings.corona_history_replay)
                setTextColor(ContextCompat.getColor(context, CoronaResources.Color2.green))
            }
            // When unavailable, the card is drawn at 30% opacity and its listener is cleared, so
            // taps do nothing and are not tracked. Otherwise, alpha returns to 1 and taps go to
            // replayCallback.
            if (isUnavailable) {
                itemView.alpha = 0.3f
                getView<View>(CoronaResources.Id.operationLayout).setOnClickListener(null)
            } else {
                itemView.alpha = 1f
                getView<View>(CoronaResources.Id.operationLayout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        replayCallback?.invoke(classRoomItem)
                        BehaviorTracker.reportClick(v)
                    }
                })
            }
            // Feedback is never offered on three-dimension cards.
            getView<View>(CoronaResources.Id.feedbackLayout).run {
                visibility = View.GONE
            }
        }
    }
}
