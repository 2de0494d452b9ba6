/*
 * Shows the preview page of an upcoming live stream, reading room and stream data from the
 * LiveViewModel shared with the host activity. Once the view exists, initView offsets the scroll
 * view by status bar and screen height, then binds any successful stream response already held and
 * observes later ones. Binding loads the background bitmap with Glide, resizes the image view to
 * keep its aspect ratio, and sets up the reminder label. A stream already marked seen shows the
 * label disabled as booked; otherwise a tap marks it seen, schedules a local alarm and switches to
 * that booked state.
 */
package com.liulishuo.overlord.live.ui.fragment

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.liulishuo.lingodarwin.center.ex.viewWidth
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.api.util.LiveStreamingStore
import com.liulishuo.overlord.live.api.util.localpush.AlarmScheduler
import com.liulishuo.overlord.live.viewmodel.LiveViewModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import java.util.Calendar
import java.util.concurrent.TimeUnit

class LivePreviewFragment : BaseLiveFragment() {

    companion object FACTORY {
        fun newInstance() = LivePreviewFragment()
    }

    /**
     * activityViewModels gives this fragment the same LiveViewModel instance as the host activity,
     * so the room id and status come from there.
     */
    private val liveViewModel by activityViewModels<LiveViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val result = inflater.inflate(R.layout.fragment_live_preview, container, false)
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.currentTime(),
                thanos_random_page_id_fragment_sakurajiang,
                result
            )
        } else {
            result
        }
    }

    /**
     * Overrides from BaseLiveFragment; the stream id is the view model's room id turned into text.
     */
    override val streamingId: String
        get() = liveViewModel.roomId.toString()

    override val pageName: String
        get() = "livestreaming_introduction"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        //marginTop
        val marginTopDp = DensityUtil.getStatusBarHeight(Resources.getSystem())

        //paddingTop
        val marginBottom = (Resources.getSystem().displayMetrics.heightPixels * 0.15).toInt() - marginTopDp

        // Both offsets use Resources.getSystem(), so they come from whole-screen metrics; e.g. a
        // 2000 px screen with a 60 px status bar gives a 60 px top margin and 300 - 60 = 240 px of
        // top padding.
        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
            .run {
                (layoutParams as ConstraintLayout.LayoutParams).run {
                    topMargin = marginTopDp
                    // Assigning layoutParams back is what makes the view apply the changed
                    // topMargin.
                    layoutParams = this
                }
                setPadding(0, marginBottom, 0, 0)
            }

        // LiveData also sends its current value to a newly active observer, so the same response
        // may be bound twice.
        liveViewModel.liveViewStatus.value?.let {
            (it as? LiveViewModel.LiveViewStatus.GetOLLiveStreamingRespSucceed)?.let { succeed ->
                bindLiveStreamingResp(succeed)
            }
        }

        liveViewModel.liveViewStatus.observe(viewLifecycleOwner) {
            (it as? LiveViewModel.LiveViewStatus.GetOLLiveStreamingRespSucceed)?.let { succeed ->
                (bindLiveStreamingResp(succeed))
            }
        }
    }

    private fun bindLiveStreamingResp(succeed: LiveViewModel.LiveViewStatus.GetOLLiveStreamingRespSucceed) {
        val liveStreamingResp = succeed.oLLiveStreamingResp

        Glide.with(this)
            .asBitmap()
            .load(liveStreamingResp.backgroundUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : CustomTarget<Bitmap>() {

                override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    val originalWidth = bitmap.width
                    val originalHeight = bitmap.height
                    val layoutParams = requireView().findViewById<AppCompatImageView>(R.id.ivPreLive).layoutParams
                    // Height is scaled by the width ratio; e.g. a 1080x720 bitmap in a 540 px wide
                    // view gives 720 * 540 / 1080 = 360 px.
                    layoutParams.height = (originalHeight * requireView().findViewById<AppCompatImageView>(R.id.ivPreLive).viewWidth / originalWidth.toFloat()).toInt()
                    requireView().findViewById<AppCompatImageView>(R.id.ivPreLive).layoutParams = layoutParams
                    requireView().findViewById<AppCompatImageView>(R.id.ivPreLive).requestLayout()
                    requireView().findViewById<AppCompatImageView>(R.id.ivPreLive)
                        .setImageBitmap(bitmap)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

            })

        // Puts the reminder label into its booked, disabled state; used both for streams already
        // seen and right after a tap.
        val action = {
            requireView().findViewById<AppCompatTextView>(R.id.tvLiveStartTimeRemind).text =
                getString(R.string.live_has_appointment)
            requireView().findViewById<AppCompatTextView>(R.id.tvLiveStartTimeRemind).isEnabled =
                false
        }

        // A stream marked seen by the tap handler below gets the booked label and no click
        // listener.
        if (LiveStreamingStore.isSeen(liveStreamingResp)) {
            action()
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.tvLiveStartTimeRemind)
                .setOnClickListener {

                    // With no context the alarm step is skipped entirely, but the click is still
                    // tracked below.
                    context?.let {
                        val title = liveStreamingResp.liveHost.name
                        val currentTime = Calendar.getInstance().timeInMillis
                        // startAtSec is in seconds and is turned into milliseconds; e.g.
                        // startAtSec 1000 gives a reminder at 1,000,000 - 120,000 = 880,000 ms, or
                        // 1,000,000 if that moment has passed.
                        var remindTime =
                            liveStreamingResp.startAtSec * 1000 - TimeUnit.MINUTES.toMillis(2) // 默认提前2分钟提醒
                        if (currentTime > remindTime) remindTime =
                            liveStreamingResp.startAtSec * 1000 // 如果时间已过，则按开始时间提醒

                        // Marking seen before the alarm is set means a recreated view goes
                        // straight to the booked state.
                        LiveStreamingStore.markSeen(liveStreamingResp)

                        AlarmScheduler.scheduleAlarm(it, remindTime, title)
                        // Disabling the label keeps further taps from scheduling another alarm.
                        action()

                        doUmsAction("click_reminder")
                    }

                    // Here it is the tapped view, not the context, and tracking runs on every tap.
                    BehaviorTracker.trackClick(it)
                }
        }

    }


}
