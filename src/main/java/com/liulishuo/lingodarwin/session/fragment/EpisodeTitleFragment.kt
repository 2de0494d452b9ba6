/*
 * Shows an episode's intro text, sub-intro text and a network image, and provides an exit
 * animation for them. The image is shifted right by offsetX once the view is created, and
 * playExitAnimation later runs a spring with that same offset and a fade on the image and both
 * texts together. The returned Completable finishes when the image's spring ends, so callers can
 * chain the next step after it.
 */
package com.liulishuo.lingodarwin.session.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.center.base.BaseFragment
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.session.R
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator
import com.liulishuo.lingodarwin.ui.animation.SpringAnimator2
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import kotlinx.android.synthetic.main.fragment_show_episode_title.view.*
import rx.Completable

class EpisodeTitleFragment : BaseFragment() {
    companion object {
        /**
         * Computed once per process from the screen width, for example 1080 px wide gives 1080 *
         * 0.26 = 280.8f.
         */
        private val offsetX = (DimensionUtils.screenWidth() * 0.26).toFloat()

        /**
         * The three argument keys written here must match the keys read back in onViewCreated.
         */
        fun newInstance(intro: String, subIntro: String, imageUrl: String): EpisodeTitleFragment {
            val fragment = EpisodeTitleFragment()
            val bundle = Bundle()
            bundle.putString("arg_intro", intro)
            bundle.putString("arg_sub_intro", subIntro)
            bundle.putString("arg_image_url", imageUrl)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_show_episode_title, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = requireArguments()
        view.intro.text = bundle.getString("arg_intro")
        view.sub_intro.text = bundle.getString("arg_sub_intro")

        // Both texts are set first, so a missing image URL only skips loading the image and
        // shifting it, leaving the image at its layout position.
        val imageUrl = bundle.getString("arg_image_url") ?: return
        view.image.apply {
            loadImgFromNetWork(imageUrl)
            translationX = offsetX
        }
    }

    /**
     * Needs the fragment's view to exist when subscribed, because each view is looked up through
     * view!!.
     */
    fun playExitAnimation(): Completable {
        return Completable.fromEmitter {
            listOf<View>(
                view!!.findViewById(R.id.image),
                view!!.findViewById(R.id.intro),
                view!!.findViewById(R.id.sub_intro)
            ).forEachIndexed { index, view ->
                SpringAnimator2.create(AnimHelper.unsafeGetSpringSystem())
                    .setOffsetX(offsetX)
                    .setSpringConfig(500, 60, 0.0)
                    .target(view)
                    .onEnd {
                        // Only the image (index 0) signals completion, so the texts' springs and
                        // every fade may still be running when subscribers continue.
                        if (index == 0) {
                            it.onCompleted()
                        }
                    }
                    .start()
                // Runs alongside the spring on the same view, starting from its current alpha
                // rather than from 1.
                SpringAnimator.create(AnimHelper.unsafeGetSpringSystem())
                    .setSpringConfig(500, 60, 0.0)
                    .target(view)
                    .from(view.alpha)
                    .animateTo(0.0)
            }
        }
    }
}
