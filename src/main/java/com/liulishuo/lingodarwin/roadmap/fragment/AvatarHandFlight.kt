/*
 * Moves the hand layout over an avatar point, swaps the hand image while a sound plays, then moves
 * the layout back and hides the avatar view inside it. playFlight chains three Completables with
 * andThen, so each step starts only after the previous one completes. Both animation steps are
 * deferred, so positions and resources are read when the step starts, not when the chain is built.
 * The fragment's root view is made clickable for the flight and made unclickable again once the
 * return animation completes.
 */
package com.liulishuo.lingodarwin.roadmap.fragment

import android.graphics.Point
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.liulishuo.lingodarwin.center.animation.toCompletable
import com.liulishuo.lingodarwin.center.media.DWSoundPoolPlayer
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingoplayer.util.UriUtil
import kotlinx.android.synthetic.main.fragment_hand_of_god.view.*
import rx.Completable

/**
 * Pick avatar up after completed
 */
class AvatarHandFlight(
    private val view: View,
    private val handOfView: ImageView,
    private val avatarPoint: Point,
    private val fragment: Fragment
) {
    /**
     * Created lazily on first use and bound to the fragment's lifecycle; playFlight builds the
     * chain, which calls play on it.
     */
    private val player by lazy { DWSoundPoolPlayer(fragment.requireContext(), fragment.lifecycle) }

    fun playFlight(): Completable {
        // Set before the chain starts; returnHand resets it only after the layout is back at zero
        // translation.
        fragment.view?.isClickable = true
        return moveHandToAvatar()
            .andThen(showHandWithSound())
            .andThen(returnHand())
    }

    private fun moveHandToAvatar(): Completable {
        return Completable.defer {
            // The x target is measured from the screen's horizontal centre: with avatar x 300 and
            // screen width 1080 the base is 300 − 540 = −240 px, then the x offset dimension and
            // 10 dp are added.
            val handX = avatarPoint.x - (DensityUtil.getScreenWidth() / 2f) +
                view.context.resources.getDimensionPixelSize(R.dimen.roadmap_avatar_offset_to_hand_of_god_x) +
                DensityUtil.dip2px(
                    fragment.requireContext(),
                    10f
                )
            // Unlike x, the y target uses the avatar's y as is, plus the y offset and one avatar
            // diameter, so the hand lands below the avatar point.
            val handY = avatarPoint.y.toFloat() +
                view.context.resources.getDimensionPixelSize(R.dimen.roadmap_avatar_offset_to_hand_of_god_y) +
                view.context.resources.getDimensionPixelSize(R.dimen.roadmap_avatar_diameter)
            // Both axes move together over 700 ms, and the Completable finishes when this
            // animation ends.
            view.animate()
                .translationY(handY)
                .translationX(handX)
                .setDuration(700)
                .toCompletable()
        }
    }

    /**
     * The image swap and the sound are merged, so this step completes only after both have
     * finished.
     */
    private fun showHandWithSound(): Completable {
        return Completable.fromAction {
            handOfView.setImageResource(R.drawable.darwin_img_hugehand_1)
        }.mergeWith(
            player.play(
                UriUtil.buildAssetUri("bubble.aac")
            )
        )
    }

    private fun returnHand(): Completable {
        return Completable.defer {
            // Animates the outer layout back to zero, undoing the move to the avatar.
            view
                .animate()
                .translationX(0f)
                .translationY(0f)
                .setDuration(700)
                .toCompletable()
                .doOnCompleted {
                    // Runs only after the return animation completes, so the avatar stays visible
                    // for the whole trip back.
                    view.avatarView.visibility = View.GONE
                    fragment.view?.isClickable = false
                }
        }
    }
}
