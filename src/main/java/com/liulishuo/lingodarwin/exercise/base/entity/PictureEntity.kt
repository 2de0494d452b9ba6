/*
 * Shows a group of pictures for an exercise. The constructor adds each string to the layout and
 * keeps the pictures hidden. observePause animates them in, observeResume springs the layout out
 * and signals when that ends, and slideToOffset moves the layout vertically. An empty list hides
 * the layout, and every later call then does nothing beyond completing.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import android.view.View
import com.liulishuo.lingodarwin.cccore.entity.PlaybackSignals
import com.liulishuo.lingodarwin.exercise.base.entity.view.PictureGroupLayout
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import rx.Completable
import rx.Observable

class PictureEntity(
    pictures: List<String>,
    private val pictureGroupLayout: PictureGroupLayout
) : PlaybackSignals {

    private val hasPictures = pictures.isNotEmpty()

    init {
        if (!hasPictures) {
            pictureGroupLayout.visibility = View.GONE
        } else {
            pictureGroupLayout.visibility = View.VISIBLE
            pictures.forEach {
                pictureGroupLayout.addPicture(it)
            }
            pictureGroupLayout.refreshPictures()
            // Pictures stay hidden until observePause runs their entrance animation.
            pictureGroupLayout.hideAllViews()
        }
    }

    override fun observePause(): Observable<Boolean> {
        return Completable.fromAction {
            if (hasPictures) {
                pictureGroupLayout.animateViewsIn(AnimHelper.getSpringSystem())
            }
        }.toObservable()
    }

    override fun observeResume(): Observable<Boolean> {
        // unsafeCreate lets true and completion be sent from springOut's end callback, so
        // subscribers wait for the exit animation to finish.
        return Observable.unsafeCreate { subscriber ->
            subscriber.onStart()
            if (hasPictures) {
                AnimHelper.springOut(
                    pictureGroupLayout,
                    AnimHelper.getSpringSystem(),
                    Runnable {
                        subscriber.onNext(true)
                        subscriber.onCompleted()
                    }
                )
            } else {
                subscriber.onNext(true)
                // Completion is signalled from springOut's end Runnable, or here when there are no pictures.
                subscriber.onCompleted()
            }
        }
    }

    fun slideToOffset(offset: Float): Completable {
        return Completable.fromCallable {
            // The offset is a target position, not a distance: with top at 250 and offset 400 the
            // layout slides by 150. The Completable completes as soon as springSlideTo returns.
            if (hasPictures) {
                AnimHelper.springSlideTo(
                    pictureGroupLayout,
                    AnimHelper.getSpringSystem(),
                    offset - pictureGroupLayout.top,
                    null
                )
            }
        }
    }
}
