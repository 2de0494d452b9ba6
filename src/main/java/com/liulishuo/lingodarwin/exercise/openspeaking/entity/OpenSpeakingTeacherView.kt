/*
 * Runs the animation shown after an open-speaking answer is submitted, as the enter half of a
 * Transition2, and fills in the teacher's avatar and notice from the submit result. The init block
 * places circleIcon, and observeEnter chains its animations. updateTeacher is separate and can be
 * called whenever a result arrives.
 */
package com.liulishuo.lingodarwin.exercise.openspeaking.entity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.cccore.entity.Transition2
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.data.answerup.OpenSpeakingAnswer
import com.liulishuo.lingodarwin.exercise.openspeaking.data.OpenSpeakingResultRes
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.animation.stopSprings
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import rx.Completable
import rx.Observable

class OpenSpeakingTeacherView(
    private val context: Context,
    private val circleIcon: View,
    private val submitSuccessTextView: View,
    private val trView: View,
    private val teacherIcon: ImageView,
    private val trTextView: TextView): Transition2<OpenSpeakingAnswer> {

    init {
        // The top margin is set to 20% of the screen height, for example 400 px on a 2000 px tall
        // screen.
        val marginParams = circleIcon.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.topMargin = (0.2f * DensityUtil.getScreenHeight()).toInt()
        circleIcon.layoutParams = marginParams
    }

    override fun observeEnter(result: OpenSpeakingAnswer): Observable<Boolean> {
        // The result is ignored. The stream completes without emitting a value only after the
        // circle animation ends, the success text's springs are stopped, and trView's appear
        // animation finishes.
        return Completable.fromEmitter { emitter ->
            AnimHelper.animateWithDuration(circleIcon, 300, SpringSystem.create()) {
                submitSuccessTextView.stopSprings(SpringSystem.create())
                AnimHelper.animateAppear(trView, SpringSystem.create()) {
                    emitter.onCompleted()
                }
            }
        }.toObservable()
    }

    override fun observeExit(result: OpenSpeakingAnswer): Observable<Boolean> {
        // Exit has no animation and completes at once without emitting.
        return Completable.complete().toObservable<Boolean>()
    }

    fun updateTeacher(data: OpenSpeakingResultRes) {
        // An expired result leaves the avatar and text untouched. A null avatar becomes an empty
        // string, with the default teacher drawable passed as the fallback.
        if (!data.isExpired) {
            teacherIcon.loadImgFromNetWork(data.avatar.orEmpty(), ExerciseResources.ExerciseDrawableRes.darwin_ic_avatar_teacher_default)
            trTextView.text = data.notice
        }
    }
}
