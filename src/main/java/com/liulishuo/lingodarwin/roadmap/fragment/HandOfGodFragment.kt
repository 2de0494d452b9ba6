/*
 * Shows the user's avatar and a hand layout, plays the hand's entrance sequence once the view
 * exists, and exposes hide and avatar-flight animations to the host. newInstance stores the
 * container size and avatar URL in the arguments, and onCreate reads them back before any view
 * work. When the entrance sequence completes, the callback currently set is invoked. hideHand and
 * flyAvatar return an already completed Completable when the fragment has no view, so callers can
 * chain them without null checks.
 */
package com.liulishuo.lingodarwin.roadmap.fragment

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.thanossdk.ThanosFragmentDispatcher
import com.liulishuo.thanossdk.utils.ThanosConfig
import com.liulishuo.thanossdk.utils.ThanosSwitch
import kotlinx.android.synthetic.main.fragment_hand_of_god.view.*
import rx.Completable

class HandOfGodFragment : BaseFragment() {

    /**
     * Width and height fall back to 0 when the arguments are missing; HandOfGodSequence derives
     * its targets from these.
     */
    private var containerWidth = 0
    private var containerHeight = 0
    private lateinit var avatarUrl: String

    /**
     * Read only when the entrance sequence completes, so a callback set after that point is never
     * invoked.
     */
    private var callback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerWidth = arguments?.getInt(ARG_CONTAINER_WIDTH) ?: 0
        containerHeight = arguments?.getInt(ARG_CONTAINER_HEIGHT) ?: 0
        avatarUrl = arguments?.getString(ARG_AVATAR_URL) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, as onCreateView requires.
        val fragment = LayoutInflater.from(context)
            .inflate(R.layout.fragment_hand_of_god, container, false)
        // When the switch is enabled, the view returned by the dispatcher is used in place of the
        // inflated one.
        return if (ThanosSwitch.isEnabled(this)) {
            ThanosFragmentDispatcher.notifyViewCreated(
                this,
                ThanosConfig.timestamp(),
                thanos_random_page_id_fragment_sakurajiang,
                fragment
            )
        } else {
            fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hand starts with this image; AvatarHandFlight later swaps it for the second one.
        view.handOfGodView.setImageResource(R.drawable.darwin_img_hugehand_0)
        val defaultAvatarPortrait =
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_default_photo_s)
        // The default portrait drawable is passed along with a circle crop.
        view.avatarView.loadImgFromNetWork(
            avatarUrl,
            defaultAvatarPortrait,
            CircleCrop()
        )

        // The root stays clickable while the sequence runs; HandOfGodHider or AvatarHandFlight
        // later clears this.
        view.isClickable = true
        // The sequence animates handOfGodLayout and starts only when subscribed here.
        HandOfGodSequence(
            view,
            view.handOfGodLayout,
            containerWidth,
            containerHeight,
            this
        )
            .play()
            .subscribe {
                callback?.invoke()
            }
    }

    /**
     * The return inside run exits hideHand with the hider's animation; the elvis branch is reached
     * only when view is null.
     */
    fun hideHand(): Completable {
        return view?.run {
            return HandOfGodHider(
                this,
                handOfGodLayout
            ).hideHand()
        } ?: Completable.complete()
    }

    /**
     * Yields 0 when there is no view or layout.
     */
    fun getHandTranslationY(): Float {
        return view?.handOfGodLayout?.translationY ?: 0f
    }

    /**
     * The same non-local return as hideHand; the avatar point is passed unchanged to
     * AvatarHandFlight.
     */
    fun flyAvatar(avatarPoint: Point): Completable {
        return view?.run {
            return AvatarHandFlight(
                handOfGodLayout,
                handOfGodView,
                avatarPoint,
                this@HandOfGodFragment
            ).playFlight()
        } ?: Completable.complete()
    }

    fun setOnShownCallback(callback: () -> Unit) {
        this.callback = callback
    }

    companion object {
        private const val ARG_CONTAINER_WIDTH = "arg_container_width"
        private const val ARG_CONTAINER_HEIGHT = "arg_container_height"
        private const val ARG_AVATAR_URL = "arg_avatar_url"

        /**
         * The three values are saved into the arguments Bundle, which onCreate reads back.
         */
        fun newInstance(
            avatarUrl: String,
            containerWidth: Int,
            containerHeight: Int
        ): HandOfGodFragment {
            val fragment = HandOfGodFragment()
            val args = Bundle()
            args.putString(ARG_AVATAR_URL, avatarUrl)
            args.putInt(ARG_CONTAINER_WIDTH, containerWidth)
            args.putInt(ARG_CONTAINER_HEIGHT, containerHeight)
            fragment.arguments = args
            return fragment
        }
    }
}
