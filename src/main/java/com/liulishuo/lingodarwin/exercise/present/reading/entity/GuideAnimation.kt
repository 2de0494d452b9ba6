/*
 * Plays an introductory overlay that hands off to the next chain step. attach makes the overlay
 * visible with the exercise title and an optional local picture, then springs it in. After the
 * fade-in it plays a sound effect and then fades the overlay out. Finally it hides the overlay
 * with GONE and calls the supplied step's execute.
 */
package com.liulishuo.lingodarwin.exercise.present.reading.entity

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainStep
import com.liulishuo.lingodarwin.cccore.entity.ChainAttachable
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.image.loadImgFromLocal
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.present.reading.PresentReadingData
import com.liulishuo.lingodarwin.ui.animation.AnimHelper

class GuideAnimation(private val context: Context,
                     private val data: PresentReadingData,
                     private val guideRoot: View,
                     private val guideTextView: TextView,
                     private val guideImageView: ImageView,
                     private val soundEffectManager: SoundEffectManager) : ChainAttachable {

    override fun attach(showGuideDoneListener: ChainStep) {
        // Alpha is zeroed before the overlay becomes visible, so the fade-in starts from
        // transparent.
        guideRoot.alpha = 0.toFloat()
        guideRoot.visibility = View.VISIBLE
        guideTextView.text = data.title
        // When picturePath is null, the image view is left as it is.
        data.picturePath?.let {
            guideImageView.loadImgFromLocal(it)
        }
        AnimHelper.fadeIn(guideRoot, AnimHelper.getSpringSystem(), Runnable {
            soundEffectManager.playAsCompletable(8)
                    .onErrorComplete()
                    .observeOn(Schedulers2.mainScheduler())
                    .subscribe(object : ActionSubscriber() {
                        override fun onCompleted() {
                            super.onCompleted()
                            AnimHelper.fadeOut(guideRoot, AnimHelper.getSpringSystem(), 500, null, Runnable {
                                guideRoot.visibility = View.GONE
                                // The next step runs only after the overlay is gone.
                                showGuideDoneListener.execute()
                            })
                        }
                    })
        })
    }
}
