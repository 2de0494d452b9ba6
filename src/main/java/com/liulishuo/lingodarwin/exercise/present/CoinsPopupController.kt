/*
 * Wraps a coins popup in an RxJava Completable. Nothing happens until it is subscribed to. On
 * subscription the score view is built and measured against the screen, then shown in a
 * PopupWindow placed relative to the record view's parent. A sound and a spring entrance animation
 * follow, after which the window is dismissed and the subscriber completes. If the score is not
 * positive or coins are disabled, the Completable completes at once and shows nothing.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.PopupUtil
import rx.Completable
import rx.CompletableSubscriber

class CoinsPopupController(
    val context: Context,
    private val recordView: View,
    private val soundEffectManager: SoundEffectManager,
    private val coinsEnabled: Boolean
) {
    private var popupWindow: PopupWindow? = null

    /**
     * Each subscription runs ShowPopupOnSubscribe again, so subscribing twice shows two popups.
     */
    fun showScorePopup(score: Int): Completable {
        return Completable.create(
            ShowPopupOnSubscribe(score)
        )
    }

    /** Shows the coins popup above the record view and completes once its animation ends. */
    private inner class ShowPopupOnSubscribe(private val score: Int) : Completable.OnSubscribe {

        override fun call(subscriber: CompletableSubscriber) {
            if (score > 0 && coinsEnabled) {
                val gotCoinsView = GotCoinsPresentView(context).apply {
                    setScore(score)
                }
                // AT_MOST lets the view take its content size, capped at the screen. The measured
                // size is needed before the window exists, to size it and to compute its offset.
                gotCoinsView.measure(
                    View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenHeight(), View.MeasureSpec.AT_MOST)
                )

                val window = PopupWindow(
                    gotCoinsView,
                    gotCoinsView.measuredWidth,
                    gotCoinsView.measuredHeight
                )

                // The x offset centres the popup on the record view's left edge: width 200 and
                // left 300 give x = 100. The negative y lifts it by its own height plus 100dp.
                PopupUtil.showAsDropDownSafely(
                    window, (recordView.parent as View),
                    recordView.left - gotCoinsView.measuredWidth / 2,
                    -(DensityUtil.dip2px(context, 100f) + gotCoinsView.measuredHeight)
                )

                // Holds the most recently shown window.
                popupWindow = window

                // The subscriber completes only in the animation end callback, after dismissal, so
                // downstream work waits for the popup to go away.
                gotCoinsView.post {
                    soundEffectManager.play(7)
                    gotCoinsView.playEntranceAnimation(SpringSystem.create(), Runnable {
                        PopupUtil.dismissSafely(window, gotCoinsView)
                        subscriber.onCompleted()
                    })
                }
            } else {
                subscriber.onCompleted()
            }
        }
    }
}
