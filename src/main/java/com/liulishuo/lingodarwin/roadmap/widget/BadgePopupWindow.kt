/*
 * Shows an achievement badge in a popup near an anchor view for as long as an RxJava 1 Completable
 * subscription lasts. BadgeShowOnSubscribe inflates and sizes the card, builds the
 * BadgePopupWindow, which binds the badge and reports clicks, and attaches FlingTouchListener to
 * the content view. An upward fling or completion of the supplied completable completes the
 * subscriber, while a quick tap only runs the dismiss callback. Unsubscribing, or the supplied
 * completable terminating, dismisses the popup.
 */
package com.liulishuo.lingodarwin.roadmap.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.ContextUtil
import com.liulishuo.lingodarwin.roadmap.R
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.lingodarwin.ui.util.PopupUtil
import com.liulishuo.profile.api.BadgeItem
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.Completable
import rx.CompletableSubscriber
import rx.subscriptions.CompositeSubscription
import rx.subscriptions.Subscriptions
import kotlin.math.abs

/**
 * The root view becomes the content view, so it must contain the three badge ids looked up in
 * init.
 */
@SuppressLint("InflateParams")
class BadgePopupWindow(
    data: BadgeItem,
    root: View,
    width: Int,
    height: Int
) : PopupWindow(root, width, height) {

    init {
        animationStyle = R.style.Animation_TopSlideInOut
        setContentView(root)

        with(contentView) {
            val ivAvatar =
                findViewById<ImageView>(R.id.popup_badge_notification_image)
            val tvTitle =
                findViewById<TextView>(R.id.popup_badge_notification_title)
            val tvContent =
                findViewById<TextView>(R.id.popup_badge_notification_subtitle)

            ivAvatar.loadImgFromNetWork(data.medalURL)
            tvTitle.text = data.name
            tvContent.text = data.desc
            // The UMS action is sent only when the hosting activity implements UmsActionHost, but
            // the tracker click report happens in every case.
            setOnClickListener {
                val activity = ContextUtil.getActivity(this)

                if (activity is UmsActionHost) {
                    activity.doUmsAction("click_achievement_notification")
                }

                BehaviorTracker.reportClick(it)
            }
        }
    }

    /**
     * A fast, mostly vertical upward swipe calls onFling; a short, nearly still tap calls
     * performClick and then onCancel; other gestures are left unhandled.
     */
    private class FlingTouchListener(
        private val onFling: () -> Unit,
        private val onCancel: () -> Unit
    ) : View.OnTouchListener {
        private val maxHorizontalDrift = 40
        private val maxVerticalDrift = 5
        private val maxDuration = 200 // in ms
        private val minSpeed = 0.5 // pixels per millisecond

        /**
         * Set on ACTION_DOWN, and every later event is measured against this point and time.
         */
        private var lastTime: Long = 0
        private lateinit var lastMotionEvent: PointF

        override fun onTouch(v: View?, e: MotionEvent?): Boolean {
            if (e == null) {
                return false
            }
            val thisTime = System.currentTimeMillis()

            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastMotionEvent = PointF(e.x, e.y)
                    lastTime = System.currentTimeMillis()
                }

                MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    val downX = e.x
                    val dx = abs(downX - lastMotionEvent.x)
                    // Positive when the finger moved up, because screen y grows downward.
                    val dy = lastMotionEvent.y - e.y
                    val dt = thisTime - lastTime

                    // Fling test: moving 60 px up in 100 ms gives 0.6 px/ms, which is above
                    // minSpeed, so any MOVE, CANCEL or UP that meets this test fires onFling.
                    when {
                        (dx < maxHorizontalDrift && dy / dt > minSpeed) -> {
                            onFling()
                        }

                        (thisTime - lastTime < maxDuration && dx < maxHorizontalDrift &&
                            dy < maxVerticalDrift && e.action == MotionEvent.ACTION_UP) -> {
                            // Reached only on ACTION_UP within 200 ms of the down with little
                            // movement; because dy is signed, a downward drift of any size still
                            // passes the vertical check.
                            v?.performClick()
                            onCancel()
                        }

                        else -> {
                            return false
                        }
                    }
                }

                else -> {
                    return false
                }
            }

            // Consuming ACTION_DOWN is what keeps the view delivering the following MOVE and UP
            // events to this listener.
            return true
        }
    }

    companion object {

        class BadgeShowOnSubscribe(
            private val context: Context,
            private val badgeItem: BadgeItem,
            private val onDismiss: Runnable,
            private val anchorView: View,
            private val completable: Completable
        ) : Completable.OnSubscribe {
            override fun call(subscriber: CompletableSubscriber) {
                val contentView = LayoutInflater.from(context).inflate(
                    R.layout.popup_window_badge_notification,
                    null,
                    false
                )
                // Leaves a 15 dp margin on each side: on a 1080 px screen at density 3, the width
                // is 1080 - 2 * 45 = 990 px and the height is 70 dp = 210 px.
                val width = DensityUtil.screenWidth() - 2 * DimensionUtils.dpToPx(context, 15f)
                val height = DimensionUtils.dpToPx(context, 70f)
                val popupWindow =
                    BadgePopupWindow(
                        badgeItem,
                        contentView,
                        width,
                        height
                    )
                with(popupWindow) {
                    with(contentView) {
                        // The fling lambda ends the Completable by completing the subscriber,
                        // while the tap lambda only runs onDismiss.
                        setOnTouchListener(
                            FlingTouchListener(
                                {
                                    subscriber.onCompleted()
                                },
                                {
                                    onDismiss.run()
                                }
                            )
                        )
                    }

                    // Placed relative to anchorView with Gravity.TOP and a 30 dp vertical offset;
                    // the slide animation comes from the style set in init.
                    PopupUtil.showAtAnchor(
                        this,
                        anchorView,
                        Gravity.TOP,
                        0,
                        DimensionUtils.dpToPx(anchorView.context, 30f)
                    )
                }

                // Unsubscribing disposes both entries, which dismisses the popup and unsubscribes
                // from the supplied completable.
                val subscriptions = CompositeSubscription()
                subscriptions.add(Subscriptions.create {
                    popupWindow.dismiss()
                })

                // Observed on the main scheduler so that dismiss runs on the UI thread; success
                // completes the subscriber, and completion or error then dismisses the popup.
                subscriptions.add(
                    completable
                        .observeOn(Schedulers2.getMainScheduler())
                        .doOnCompleted {
                            subscriber.onCompleted()
                        }
                        .doAfterTerminate {
                            popupWindow.dismiss()
                        }
                        .subscribe()
                )

                subscriber.onSubscribe(subscriptions)
            }
        }
    }
}
