/*
 * Shows a one-time guide overlay inside a container view and plays a bundled audio clip with it.
 * When the clip finishes or fails, it hides the overlay and moves on to the next chain step.
 * showGuide inflates the overlay and fills in its image and text. attachRippleGuide starts the
 * ripple animation and hands a cleanup callback to playGuideAudio. That callback, run by player
 * events, removes the overlay and then executes the ChainStep, so the chain only moves on once the
 * audio has stopped.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainStep
import com.liulishuo.lingodarwin.center.player.PlaybackReporter
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.ui.widget.RippleView
import com.liulishuo.lingoplayer.LingoAudioPlayer
import com.liulishuo.lingoplayer.PlaybackEventListener

class GuideHelper {
    companion object {

        /**
         * A type of 1 selects the layout with an audio line, and every other value, including the
         * default 0, selects the plain guide layout. view must be a ViewGroup, or the cast below
         * throws.
         */
        fun showGuide(
            view: View,
            lifecycle: Lifecycle,
            showGuideDoneListener: ChainStep,
            image: Int,
            text: Int,
            audioResName: String,
            type: Int = 0
        ) {
            // Passing true for attachToRoot adds the inflated overlay to view right away. That is
            // why the following findViewById can find guide_root inside it.
            LayoutInflater.from(view.context).inflate(
                if (type == 1) ExerciseResources.LayoutRes2.view_cc_guide_audio_line else ExerciseResources.LayoutRes2.view_cc_guide,
                view as ViewGroup,
                true
            )

            val guideView = view.findViewById<View>(ExerciseResources.IdRes2.guide_root)

            guideView.findViewById<ImageView>(ExerciseResources.IdRes2.image).setImageResource(image)
            guideView.findViewById<TextView>(ExerciseResources.IdRes2.text).setText(text)

            // The earlier "as ViewGroup" cast smart-casts view, which lets it be passed where a
            // ViewGroup is required.
            attachRippleGuide(view, lifecycle, showGuideDoneListener, guideView, audioResName)
        }

        private fun attachRippleGuide(
            contentView: ViewGroup,
            lifecycle: Lifecycle,
            showGuideDoneListener: ChainStep,
            guideView: View,
            audioRes: String
        ) {
            val rippleView = guideView.findViewById<RippleView>(ExerciseResources.IdRes2.ripple)
            rippleView.showOn(null)

            playGuideAudio(
                contentView.context,
                "asset:///$audioRes",
                lifecycle
            ) {
                // Cleanup runs in a fixed order: stop the ripple, detach the overlay, and only
                // then run the next chain step, so that step starts with the overlay already gone.
                rippleView.hide()
                contentView.removeView(guideView)
                showGuideDoneListener.execute()
            }
        }

        /**
         * endBlock is called both on a playback error and on reaching STATE_ENDED, so failed audio
         * does not leave the guide stuck on screen. No reference to the player is returned or
         * kept. Its lifetime rests on the lifecycle binding.
         */
        fun playGuideAudio(context: Context, assetPath: String, lifecycle: Lifecycle, endBlock: () -> Unit) {

            val ins = LingoAudioPlayer(context).apply {
                // Playback events are reported under the tag "guideHelper".
                setListener(PlaybackReporter("guideHelper"))
                // lifecycle
                bindLifecycle(lifecycle)
                // state change listener
                addListener(object : PlaybackEventListener() {
                    override fun onPlayerError(e: ExoPlaybackException) {
                        super.onPlayerError(e)
                        endBlock.invoke()
                    }

                    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                        super.onPlayerStateChanged(playWhenReady, playbackState)
                        if (playbackState == Player.STATE_ENDED) {
                            endBlock.invoke()
                        }
                    }
                })
            }
            ins.play(Uri.parse(assetPath))
        }
    }
}
