/*
 * Renders schedule cards for a list whose items are ScheduleTimeSource values, either
 * StreamingClass or AirClass2, all using one card layout. convert casts each item and bindItem
 * picks a bind method by type; both bind methods first fill the shared card views (tag, teacher,
 * titles, description, start time) and then switch on the item's state. That switch sets the
 * operation icon, the button text and color, the status label, the live animation and the opacity
 * and click handler of the operation area. Every named state rewrites those views, so a recycled
 * holder does not carry over another card's animation, dimming or listener. Taps go to one of two
 * optional callbacks, which are read at tap time, or to a toast-only listener, and the shown
 * handlers report each tap to BehaviorTracker.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.ui

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.b2blive.AppResourceIds
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.ColorIds
import com.liulishuo.lingodarwin.b2blive.AppResourceIds.StringResources
import com.liulishuo.lingodarwin.b2blive.base.data.StreamingRoomState
import com.liulishuo.lingodarwin.b2blive.base.data.remote.ThreeDimensionClassStatus
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType
import com.liulishuo.lingodarwin.b2blive.schedule.data.AirClass2
import com.liulishuo.lingodarwin.b2blive.schedule.data.ScheduleTimeSource
import com.liulishuo.lingodarwin.b2blive.schedule.data.StreamingClass
import com.liulishuo.lingodarwin.center.util.DateUtils
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.SafeLottieAnimationView

class ClassScheduleAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(AppResourceIds.LayoutIds.b2blive_item_lesson_card) {

    /**
     * Called only from the NO_STARTED streaming branch when the start is six hours or more away;
     * while null, a tap there is still reported to BehaviorTracker but does nothing else.
     */
    private var streamingClassClickListener: ((StreamingClass)->Unit)? = null

    /**
     * Shared callback for the StreamingClass STARTED and PREPARING states and the AirClass2 ENDED,
     * PLAYING, TO_START and DISCUSSING states; it receives the bound item typed as
     * ScheduleTimeSource.
     */
    private var scheduleClickListener: ((ScheduleTimeSource)->Unit)? = null

    /**
     * The adapter is typed on Any, so the compiler does not check the list contents; any item that
     * is not a ScheduleTimeSource fails this cast with a ClassCastException during binding.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItem(helper, item as ScheduleTimeSource)
    }

    /**
     * The click lambdas call this getter when the tap happens, not when the card is bound, so a
     * listener replaced later takes effect on cards already on screen without rebinding them.
     */
    fun getStreamingClassClickListener(): ((StreamingClass)->Unit)? {
        return streamingClassClickListener
    }

    fun setStreamingClassClickListener(streamingClassClickListener: ((StreamingClass)->Unit)?) {
        this.streamingClassClickListener = streamingClassClickListener
    }

    fun getScheduleClickListener(): ((ScheduleTimeSource)->Unit)? {
        return scheduleClickListener
    }

    fun setScheduleClickListener(scheduleClickListener: ((ScheduleTimeSource)->Unit)?) {
        this.scheduleClickListener = scheduleClickListener
    }

    /**
     * A ScheduleTimeSource that is neither AirClass2 nor StreamingClass matches no branch, and the
     * holder keeps whatever its previous binding showed.
     */
    protected fun bindItem(
        helper: BaseViewHolder,
        item: ScheduleTimeSource
    ) {
        when (item) {
            is AirClass2 -> bindAirClass(helper, item)
            is StreamingClass -> bindStreamingClass(helper, item)
        }
    }

    /**
     * Fills a card for a live streaming class: teacher tag and name, titles, an optional
     * description and the start time, then configures the operation area from the room state and,
     * for NO_STARTED, from the time left before the start.
     */
    private fun bindStreamingClass(
        holder: BaseViewHolder,
        streamingClass: StreamingClass
    ) {
        // The tag container is always shown for streaming cards; only the teacher-type tag inside
        // it depends on the teacher type.
        holder.setVisible(AppResourceIds.ViewId.tagLayout, true)
        val tagView = holder.getView<TextView>(AppResourceIds.ViewId.teacherTypeTagView)
        // For UNKNOWN only the tag text view is hidden with GONE, so the container stays visible
        // while its tag takes no space.
        when (streamingClass.teacherType) {
            TeacherType.FOREIGN -> {
                tagView.text = tagView.context.getString(StringResources.b2blive_reservation_foreign_teacher)
                tagView.visibility = View.VISIBLE
            }
            TeacherType.CHINESE -> {
                tagView.text = tagView.context.getString(StringResources.b2blive_reservation_chinese_teacher)
                tagView.visibility = View.VISIBLE
            }
            TeacherType.UNKNOWN -> {
                tagView.visibility = View.GONE
            }
        }
        holder.setVisible(AppResourceIds.ViewId.teacher, true)
        holder.setText(AppResourceIds.ViewId.teacher, streamingClass.teacherName)
        holder.setText(AppResourceIds.ViewId.titleInChineseView, streamingClass.title)
        holder.setVisible(AppResourceIds.ViewId.titleInChineseView, true)
        // In BaseViewHolder, setGone with true makes the view VISIBLE and with false makes it
        // GONE, while setVisible toggles between VISIBLE and INVISIBLE. A null, empty or
        // whitespace-only subtitle therefore hides the English title and collapses its space.
        if (streamingClass.subtitle.isNullOrBlank()) {
            holder.setGone(AppResourceIds.ViewId.titleInEnglishView, false)
        } else {
            holder.setText(AppResourceIds.ViewId.titleInEnglishView, streamingClass.subtitle)
            holder.setGone(AppResourceIds.ViewId.titleInEnglishView, true)
        }
        // The description is shown only when it has text; unlike the subtitle check, a
        // whitespace-only description still counts as text and is displayed.
        if (!streamingClass.description.isNullOrEmpty() && streamingClass.description.length > 0) {
            holder.setGone(AppResourceIds.ViewId.descriptionView, true)
            holder.setText(AppResourceIds.ViewId.descriptionView, streamingClass.description)
        } else {
            holder.setGone(AppResourceIds.ViewId.descriptionView, false)
        }
        // The pattern and the millisecond start timestamp are handed to DateUtils; the same call
        // appears in bindAirClass, so the two card types show the time the same way.
        val timeText = DateUtils.formatTime(
            "MM月dd日 HH:mm", streamingClass.startTimestampInMills
        )
        holder.setText(AppResourceIds.ViewId.timeView, timeText)
        holder.setVisible(AppResourceIds.ViewId.timeView, true)
        // Read once per bind and used only by the NO_STARTED branch. A card on screen switches
        // between the dimmed and active cancel button only when it is bound again, not when the
        // clock crosses the threshold.
        val now = System.currentTimeMillis()
        when (streamingClass.state) {
            // The only streaming state that shows and plays the live animation; the other named
            // states set that view to GONE so a recycled holder does not keep animating.
            StreamingRoomState.STARTED -> {
                val iconView = holder.getView<ImageView>(AppResourceIds.ViewId.operationIconView)
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_livestream)
                val operationButton = holder.getView<TextView>(AppResourceIds.ViewId.operationButton)
                operationButton.setText(StringResources.b2blive_schedule_enter_streaming)
                operationButton.setTextColor(
                    ContextCompat.getColor(
                        operationButton.context,
                        ColorIds.green
                    )
                )
                val operationLayout = holder.getView<View>(AppResourceIds.ViewId.operationLayout)
                // Alpha is reset to full here because a recycled holder may come from a NO_STARTED
                // card that set it to 0.3.
                operationLayout.alpha = 1f
                operationLayout.setOnClickListener {
                    getScheduleClickListener()?.invoke(streamingClass)
                    BehaviorTracker.reportClick(it)
                }
                val animationView =
                    holder.getView<SafeLottieAnimationView>(AppResourceIds.ViewId.streamingAnimationView)
                animationView.visibility = View.VISIBLE
                // Playback starts on every bind of a STARTED card, including rebinding a recycled
                // holder.
                animationView.playAnimation()
                val inStreamingView = holder.getView<TextView>(AppResourceIds.ViewId.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(StringResources.b2blive_schedule_in_streaming)
                inStreamingView.setTextColor(
                    ContextCompat.getColor(
                        inStreamingView.context,
                        ColorIds.yellow
                    )
                )
            }
            // Uses the same enter button, icon and schedule callback as STARTED, but hides the
            // animation and changes the status label.
            StreamingRoomState.PREPARING -> {
                val iconView = holder.getView<ImageView>(AppResourceIds.ViewId.operationIconView)
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_livestream)
                val operationButton = holder.getView<TextView>(AppResourceIds.ViewId.operationButton)
                operationButton.setText(StringResources.b2blive_schedule_enter_streaming)
                operationButton.setTextColor(
                    ContextCompat.getColor(
                        operationButton.context,
                        ColorIds.green
                    )
                )
                holder.setGone(AppResourceIds.ViewId.streamingAnimationView, false)
                val inStreamingView = holder.getView<TextView>(AppResourceIds.ViewId.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(StringResources.b2blive_schedule_prepare)
                inStreamingView.setTextColor(
                    ContextCompat.getColor(
                        inStreamingView.context,
                        ColorIds.yellow
                    )
                )
                val operationLayout = holder.getView<View>(AppResourceIds.ViewId.operationLayout)
                operationLayout.alpha = 1f
                operationLayout.setOnClickListener {
                    getScheduleClickListener()?.invoke(streamingClass)
                    BehaviorTracker.reportClick(it)
                }
            }
            // The button is left at full opacity but its listener is cleared, so a handler from a
            // recycled holder cannot fire on an ended class. The disabled icon and the literal
            // gray text color mark it as inactive.
            StreamingRoomState.END -> {
                val iconView = holder.getView<ImageView>(AppResourceIds.ViewId.operationIconView)
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_livestream_disable)
                val operationButton = holder.getView<TextView>(AppResourceIds.ViewId.operationButton)
                operationButton.setText(StringResources.b2blive_schedule_already_end)
                // A literal color string is parsed here instead of a color resource; the AirClass2
                // ENDED branch uses the same value.
                operationButton.setTextColor(Color.parseColor("#D6DADF"))
                val operationLayout = holder.getView<View>(AppResourceIds.ViewId.operationLayout)
                operationLayout.alpha = 1f
                operationLayout.setOnClickListener(null)
                holder.setGone(AppResourceIds.ViewId.streamingAnimationView, false)
                val inStreamingView = holder.getView<TextView>(AppResourceIds.ViewId.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(StringResources.b2blive_schedule_already_end)
                inStreamingView.setTextColor(
                    ContextCompat.getColor(
                        inStreamingView.context,
                        ColorIds.sub
                    )
                )
            }
            // Worked example: a class starting at 14:00, bound at 09:00, gives a difference of 5 h
            // = 18,000,000 ms, which is below 6 × 60 × 60 × 1000 = 21,600,000 ms, so the dimmed
            // branch runs. A start time already in the past gives a negative difference and also
            // takes this branch. Exactly six hours away takes the else branch.
            StreamingRoomState.NO_STARTED -> {
                // Less than six hours before the start the cancel button is dimmed and only shows a toast
                if (streamingClass.startTimestampInMills - now < 6 * 60 * 60 * 1000L) {
                    val iconView = holder.getView<ImageView>(AppResourceIds.ViewId.operationIconView)
                    iconView.visibility = View.VISIBLE
                    iconView.setImageResource(AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_cancel)
                    val operationButton = holder.getView<TextView>(AppResourceIds.ViewId.operationButton)
                    operationButton.setText(StringResources.b2blive_schedule_cancel_reserve)
                    operationButton.setTextColor(
                        ContextCompat.getColor(
                            operationButton.context,
                            ColorIds.sub
                        )
                    )
                    holder.setGone(AppResourceIds.ViewId.streamingAnimationView, false)
                    val inStreamingView = holder.getView<TextView>(AppResourceIds.ViewId.inStreamingView)
                    inStreamingView.visibility = View.VISIBLE
                    inStreamingView.setText(StringResources.b2blive_schedule_pending)
                    inStreamingView.setTextColor(
                        ContextCompat.getColor(
                            inStreamingView.context,
                            ColorIds.sub
                        )
                    )
                    val operationLayout = holder.getView<View>(AppResourceIds.ViewId.operationLayout)
                    // The cancel control is dimmed but still clickable; a new
                    // ReserveCancelListener is attached on each bind and only shows a toast, so
                    // streamingClassClickListener is never reached inside the six-hour window.
                    operationLayout.alpha = 0.3f
                    operationLayout.setOnClickListener(ReserveCancelListener(operationLayout))
                } else {
                    // Same icon, text and label as the dimmed branch; the only differences are
                    // full opacity and a tap that goes to streamingClassClickListener instead of
                    // the toast.
                    val iconView = holder.getView<ImageView>(AppResourceIds.ViewId.operationIconView)
                    iconView.visibility = View.VISIBLE
                    iconView.setImageResource(AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_cancel)
                    val operationButton = holder.getView<TextView>(AppResourceIds.ViewId.operationButton)
                    operationButton.setText(StringResources.b2blive_schedule_cancel_reserve)
                    operationButton.setTextColor(
                        ContextCompat.getColor(
                            operationButton.context,
                            ColorIds.sub
                        )
                    )
                    holder.setGone(AppResourceIds.ViewId.streamingAnimationView, false)
                    val inStreamingView = holder.getView<TextView>(AppResourceIds.ViewId.inStreamingView)
                    inStreamingView.visibility = View.VISIBLE
                    inStreamingView.setText(StringResources.b2blive_schedule_pending)
                    inStreamingView.setTextColor(
                        ContextCompat.getColor(
                            inStreamingView.context,
                            ColorIds.sub
                        )
                    )
                    val operationLayout = holder.getView<View>(AppResourceIds.ViewId.operationLayout)
                    operationLayout.alpha = 1f
                    operationLayout.setOnClickListener {
                        getStreamingClassClickListener()?.invoke(streamingClass)
                        BehaviorTracker.reportClick(it)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * AirClass2 cards have no teacher-type tag, teacher name, English title or description, so
     * those views are set to GONE. Hiding them here also clears anything a recycled StreamingClass
     * holder left behind, while the tag container itself stays visible.
     */
    private fun bindAirClass(holder: BaseViewHolder, airClass: AirClass2) {
        holder.setVisible(AppResourceIds.ViewId.tagLayout, true)
        holder.setGone(AppResourceIds.ViewId.teacherTypeTagView, false)
        holder.setGone(AppResourceIds.ViewId.teacher, false)
        holder.setText(AppResourceIds.ViewId.titleInChineseView, airClass.title)
        holder.setVisible(AppResourceIds.ViewId.titleInChineseView, true)
        holder.setGone(AppResourceIds.ViewId.titleInEnglishView, false)
        holder.setGone(AppResourceIds.ViewId.descriptionView, false)
        val timeText = DateUtils.formatTime(
            "MM月dd日 HH:mm", airClass.startTimestampInMills
        )
        holder.setText(AppResourceIds.ViewId.timeView, timeText)
        holder.setVisible(AppResourceIds.ViewId.timeView, true)
        // The operation area is chosen from the class status only; unlike the streaming branch, no
        // timestamp comparison takes part.
        when (airClass.status) {
            // Unlike the streaming END state, an ended AirClass2 card keeps a listener and
            // forwards taps to the schedule callback, even though it shows the disabled icon and
            // the ended text.
            ThreeDimensionClassStatus.ENDED -> {
                val iconView = holder.getView<ImageView>(AppResourceIds.ViewId.operationIconView)
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_livestream_disable)
                val operationButton = holder.getView<TextView>(AppResourceIds.ViewId.operationButton)
                operationButton.setText(StringResources.b2blive_schedule_already_end)
                operationButton.setTextColor(Color.parseColor("#D6DADF"))
                holder.setGone(AppResourceIds.ViewId.streamingAnimationView, false)
                val inStreamingView = holder.getView<TextView>(AppResourceIds.ViewId.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(StringResources.b2blive_schedule_already_end)
                inStreamingView.setTextColor(
                    ContextCompat.getColor(
                        inStreamingView.context,
                        ColorIds.sub
                    )
                )
                val operationLayout = holder.getView<View>(AppResourceIds.ViewId.operationLayout)
                operationLayout.alpha = 1f
                operationLayout.setOnClickListener {
                    getScheduleClickListener()?.invoke(airClass)
                    BehaviorTracker.reportClick(it)
                }
            }
            // Mirrors the streaming STARTED state: the enter button is active and the live
            // animation is shown and started on bind.
            ThreeDimensionClassStatus.PLAYING -> {
                val iconView = holder.getView<ImageView>(AppResourceIds.ViewId.operationIconView)
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_livestream)
                val operationButton = holder.getView<TextView>(AppResourceIds.ViewId.operationButton)
                operationButton.setText(StringResources.b2blive_schedule_enter_streaming)
                operationButton.setTextColor(
                    ContextCompat.getColor(
                        operationButton.context,
                        ColorIds.green
                    )
                )
                val operationLayout = holder.getView<View>(AppResourceIds.ViewId.operationLayout)
                operationLayout.alpha = 1f
                operationLayout.setOnClickListener {
                    getScheduleClickListener()?.invoke(airClass)
                    BehaviorTracker.reportClick(it)
                }
                val animationView =
                    holder.getView<SafeLottieAnimationView>(AppResourceIds.ViewId.streamingAnimationView)
                animationView.visibility = View.VISIBLE
                animationView.playAnimation()
                val inStreamingView = holder.getView<TextView>(AppResourceIds.ViewId.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(StringResources.b2blive_schedule_in_streaming)
                inStreamingView.setTextColor(
                    ContextCompat.getColor(
                        inStreamingView.context,
                        ColorIds.yellow
                    )
                )
            }
            // The enter button is already active before the class starts; only the status label
            // differs from the DISCUSSING state.
            ThreeDimensionClassStatus.TO_START -> {
                val iconView = holder.getView<ImageView>(AppResourceIds.ViewId.operationIconView)
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_livestream)
                val operationButton = holder.getView<TextView>(AppResourceIds.ViewId.operationButton)
                operationButton.setText(StringResources.b2blive_schedule_enter_streaming)
                operationButton.setTextColor(
                    ContextCompat.getColor(
                        operationButton.context,
                        ColorIds.green
                    )
                )
                val operationLayout = holder.getView<View>(AppResourceIds.ViewId.operationLayout)
                operationLayout.alpha = 1f
                operationLayout.setOnClickListener {
                    getScheduleClickListener()?.invoke(airClass)
                    BehaviorTracker.reportClick(it)
                }
                holder.setGone(AppResourceIds.ViewId.streamingAnimationView, false)
                val inStreamingView = holder.getView<TextView>(AppResourceIds.ViewId.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(StringResources.b2blive_schedule_coming_soon)
                inStreamingView.setTextColor(
                    ContextCompat.getColor(
                        inStreamingView.context,
                        ColorIds.yellow
                    )
                )
            }
            // Same active enter button as TO_START with the animation hidden; the label uses the
            // talk string.
            ThreeDimensionClassStatus.DISCUSSING -> {
                val iconView = holder.getView<ImageView>(AppResourceIds.ViewId.operationIconView)
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_livestream)
                val operationButton = holder.getView<TextView>(AppResourceIds.ViewId.operationButton)
                operationButton.setText(StringResources.b2blive_schedule_enter_streaming)
                operationButton.setTextColor(
                    ContextCompat.getColor(
                        operationButton.context,
                        ColorIds.green
                    )
                )
                val operationLayout = holder.getView<View>(AppResourceIds.ViewId.operationLayout)
                operationLayout.alpha = 1f
                operationLayout.setOnClickListener {
                    getScheduleClickListener()?.invoke(airClass)
                    BehaviorTracker.reportClick(it)
                }
                holder.setGone(AppResourceIds.ViewId.streamingAnimationView, false)
                val inStreamingView = holder.getView<TextView>(AppResourceIds.ViewId.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(StringResources.b2blive_schedule_talk)
                inStreamingView.setTextColor(
                    ContextCompat.getColor(
                        inStreamingView.context,
                        ColorIds.yellow
                    )
                )
            }
            else -> {
                // Every other status, including any value added to ThreeDimensionClassStatus
                // later, gets a dimmed pending button whose listener is cleared, so taps on it do
                // nothing and are not tracked.
                val iconView = holder.getView<ImageView>(AppResourceIds.ViewId.operationIconView)
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(AppResourceIds.DrawableIds.b2blive_ic_darwin_icon_livestream)
                val operationButton = holder.getView<TextView>(AppResourceIds.ViewId.operationButton)
                operationButton.setText(StringResources.b2blive_schedule_three_dimension_pending)
                operationButton.setTextColor(
                    ContextCompat.getColor(
                        operationButton.context,
                        ColorIds.green
                    )
                )
                val operationLayout = holder.getView<View>(AppResourceIds.ViewId.operationLayout)
                operationLayout.alpha = 0.3f
                operationLayout.setOnClickListener(null)
                holder.setGone(AppResourceIds.ViewId.streamingAnimationView, false)
                val inStreamingView = holder.getView<TextView>(AppResourceIds.ViewId.inStreamingView)
                inStreamingView.visibility = View.VISIBLE
                inStreamingView.setText(StringResources.b2blive_schedule_pending)
                inStreamingView.setTextColor(
                    ContextCompat.getColor(
                        inStreamingView.context,
                        ColorIds.sub
                    )
                )
            }
        }
    }

    /**
     * Click handler for the dimmed cancel button on streaming classes that start within six hours
     * or have already started. It holds the view it was created for and uses that view's context
     * for the toast.
     */
    private class ReserveCancelListener(
        private val view: View
    ) : View.OnClickListener {

        /**
         * Shows a short toast with a fixed string resource, centered on screen, then reports the
         * tapped view to BehaviorTracker. It never calls either adapter callback, so no cancel
         * request comes from this path.
         */
        override fun onClick(v: View) {
            val toast = Toast.makeText(
                view.context,
                StringResources.b2blive_reservation_cancel_reservation_failed,
                Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            BehaviorTracker.reportClick(v)
        }
    }
}
