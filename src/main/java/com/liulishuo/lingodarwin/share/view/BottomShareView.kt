/*
 * A bottom share bar that starts collapsed, showing a single WeChat-moments button and a "more"
 * button. Tapping "more" animates the full ShareChannelView in: it scales from 1.8 to 1, slides up
 * and fades in while the moments button shrinks away. The award tip bubble also moves over the
 * moments option inside the channel view. reset() restores the collapsed state, and it first runs
 * once after the first layout because it needs measured sizes. showAwardBubble can trigger the
 * expansion programmatically.
 */
package com.liulishuo.lingodarwin.share.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.share.R
import com.liulishuo.lingodarwin.share.api.ShareApi.ShareChannel
import com.liulishuo.lingodarwin.ui.util.onceLayoutThen
import com.liulishuo.thanos.user.behavior.BehaviorTracker

import kotlinx.android.synthetic.main.view_bottom_share.view.*

class BottomShareView : FrameLayout {

    // 32 dp in pixels, added to an icon's left edge to set the award tip's left margin over that
    // icon.
    private val iconOffset: Int

    var channelClickListener: ((ShareChannel) -> Unit)? = null
        set(value) {
            field = value
            // Forwarding the listener means the collapsed moments button and the expanded channel
            // options report to the same callback.
            share_channel_view.channelClickListener = value
        }

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : super(
            context, attrs
    ) {
        // init runs before iconOffset is set. That only works because reset and the click handler,
        // which read iconOffset, run later, on layout or on a click.
        init(context)
        iconOffset = DensityUtil.dip2px(context, 32f)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.view_bottom_share, this)

        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // The listener removes itself first, so reset runs only on the first layout
                // instead of collapsing the view on every later layout pass.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                reset()
            }
        })

        share_wechat_square.setOnClickListener {
            channelClickListener?.invoke(ShareChannel.WECHAT_CIRCLE)
            BehaviorTracker.reportClick(it)
        }

        share_more.setOnClickListener {
            share_channel_view.visibility = View.VISIBLE

            share_channel_view
                    .animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(260)
                    .start()

            share_wechat_square
                    .animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .alpha(0f)
                    .setDuration(260)
                    .setListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator?) {
                            // INVISIBLE keeps the button's layout slot, so reset can still read
                            // its left position and restore it in place.
                            share_wechat_square.visibility = View.INVISIBLE
                        }
                    })
                    .start()

            // Animates the next layout change, the tip's new margin, over the same 260 ms as the
            // view animations.
            TransitionManager.beginDelayedTransition(
                    this, AutoTransition().setDuration(260)
            )

            share_award_tip.layoutParams = (share_award_tip.layoutParams as? LayoutParams)?.apply {
                // The option's left is relative to the channel view, so the channel view's own
                // left is added. For example, 40 + 120 + 96 gives a margin of 256 px.
                leftMargin = share_channel_view.left +
                        share_channel_view.wechatSquareViewLeft + iconOffset
            }
            share_award_tip.setText(R.string.share_to_wechat_circle_award_simple)

            BehaviorTracker.reportClick(it)
        }
    }

    fun reset() {
        share_channel_view.visibility = View.INVISIBLE
        share_channel_view.alpha = 0f
        share_channel_view.scaleX = 1.8f
        share_channel_view.scaleY = 1.8f
        // Starts the options 1.4 heights below their resting place, e.g. 280 px for a 200 px view.
        // The height is only valid after layout.
        share_channel_view.translationY = 1.4f * share_channel_view.height

        share_wechat_square.visibility = View.VISIBLE
        share_wechat_square.alpha = 1f
        share_wechat_square.scaleX = 1f
        share_wechat_square.scaleY = 1f

        (share_award_tip.layoutParams as? LayoutParams)?.apply {
            leftMargin = share_wechat_square.left + iconOffset
        }
        share_award_tip.setText(R.string.share_to_wechat_circle_award)
    }

    fun showAwardBubble(show: Boolean, direction: Int) {
        share_award_tip.visibility = if (show) View.VISIBLE else View.GONE
        if (direction == 1) {
            // direction 1 expands the options automatically. It waits for layout because the click
            // handler reads view positions.
            onceLayoutThen {
                share_more.callOnClick()
            }
        }
    }
}
