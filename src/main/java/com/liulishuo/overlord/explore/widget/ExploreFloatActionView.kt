/*
 * Shows a floating banner for a live stream that slides vertically by animating translationY
 * between 0 and a 68dp offset. bind fills in the host avatar, name and stream title, wires the
 * close and join buttons, and then calls show. Dismissal is persisted per stream id in
 * KeyValueStorage, so once a stream is closed, show does nothing for it. show and hide cancel each
 * other's animation and ignore a repeat call while their own is running. The running animators are
 * tracked through listener callbacks.
 */
package com.liulishuo.overlord.explore.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.coorchice.library.SuperTextView
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.dpToPxFloat
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.live.api.LiveApi
import com.liulishuo.overlord.live.api.data.OLLiveStreamingResp
import com.liulishuo.plugin.ServiceLocator
import com.liulishuo.ui.widget.RoundImageView

class ExploreFloatActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val thumbView: RoundImageView
    private val livingNameView: AppCompatTextView
    private val livingDescView: AppCompatTextView
    private val goToRoomView: SuperTextView
    private val closeView: AppCompatImageView
    /**
     * Offset at or beyond which the banner counts as hidden; see isHidden.
     */
    private val hiddenTranslationY = dpToPxFloat(68F)
    private var showTranslationY = 0F
    /**
     * Set when an animation starts and cleared when it ends. Cancelling an Android animator also
     * fires its end callback, so a cancelled one clears its field too.
     */
    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null
    /**
     * Kept from bind so later show calls can log the show event.
     */
    private var umsAction: UmsActionHost? = null
    private var liveStreamingId: Long? = null

    init {
        inflate(context, R.layout.explore_float_action_view, this)
        // A clickable view consumes the touches it receives, so taps on the banner's background
        // are handled by it.
        isClickable = true
        thumbView = findViewById(R.id.rivThumb)
        livingNameView = findViewById(R.id.tvLivingName)
        livingDescView = findViewById(R.id.tvLivingRoomDesc)
        goToRoomView = findViewById(R.id.tvGoToLivingRoom)
        closeView = findViewById(R.id.ivClose)
        // Selecting the description lets a marquee-ellipsized TextView scroll; this has effect
        // only if the layout sets that ellipsize mode.
        livingDescView.isSelected = true
    }

    fun bind(context: Context, liveStreamingResp: OLLiveStreamingResp, umsAction: UmsActionHost) {
        liveStreamingId = liveStreamingResp.id
        this.umsAction = umsAction
        thumbView.loadImgFromNetWork(liveStreamingResp.liveHost.avatar)
        livingNameView.text = liveStreamingResp.liveHost.name
        livingDescView.text = liveStreamingResp.title

        closeView.safeClickWithCallback {
            // Dismissal is saved before hiding, so any later show call for this stream returns at
            // once.
            saveDismissed()
            hide()
            umsAction.doUmsAction("close_livestreaming_floating", "streaming_id" to liveStreamingId)
        }
        goToRoomView.safeClickWithCallback {
            // Opens the stream by its id as a string through the LiveApi found in ServiceLocator;
            // the banner itself stays in place.
            ServiceLocator.get(LiveApi::class.java).openLiveStreaming(context, liveStreamingResp.id.toString())
            umsAction.doUmsAction("click_livestreaming_floating", "streaming_id" to liveStreamingId)
        }
        show()
    }

    private fun saveDismissed() {
        // Keys the flag by the stream id's string form, which is the same key isDismissed reads.
        KeyValueStorage.instance.putBoolean(liveStreamingId.toString(), true)
    }

    fun isDismissed(liveStreamingId: String) = KeyValueStorage.instance.getBoolean(liveStreamingId, false)

    fun show() {
        // Animates only when a stream is bound, it is not dismissed, and the banner sits at or
        // past the hidden offset. Otherwise nothing happens, not even the log event.
        if (liveStreamingId != null && !isDismissed(liveStreamingId.toString())) {
            if (isHidden()) {
                // A running hide is cancelled first; a show animation already running makes this
                // call return.
                hideAnimator?.cancel()
                if (showAnimator != null && showAnimator!!.isRunning) {
                    return
                }
                val moveAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, showTranslationY).apply {
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            showAnimator = animation
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            showAnimator = null
                        }
                    })
                }
                moveAnimator.start()
                // Logged each time a show animation starts, not when bind runs.
                umsAction?.doUmsAction("show_livestreaming_floating", "streaming_id" to liveStreamingId)
            }
        }
    }

    fun hide() {
        // Mirrors show, but needs no bound stream and logs no event. It does nothing when the
        // banner is already at or past the hidden offset.
        if (isHidden().not()) {
            showAnimator?.cancel()
            if (hideAnimator != null && hideAnimator!!.isRunning) {
                return
            }
            val moveAnimator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, hiddenTranslationY).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        hideAnimator = animation
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        hideAnimator = null
                    }
                })
            }
            moveAnimator.start()
        }
    }

    /**
     * With the 68dp offset, a translationY of 68dp or more counts as hidden and 0 as shown. A
     * banner stopped mid-animation below 68dp also counts as shown.
     */
    private fun isHidden() = translationY >= hiddenTranslationY

}
