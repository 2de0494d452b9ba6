/*
 * Plugs the Bell module into the host's plugin system. install registers Bell's routes and loads
 * the route mapping cache, and createBridge hands out a Tracker whose calls turn into Bell events.
 * The bridge opens the dispatch screen and reports the joined activity types as its session id. It
 * brackets each scoring request with a start-wait event posted from setUserId and a stop-wait
 * event posted from track, both carrying the same request id as the score id. BellLaunchConsumer
 * opens a lesson screen from a lesson and an extra string, and runs a callback when that screen
 * returns RESULT_OK.
 */
package com.liulishuo.engzo.bell

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.liulishuo.cache.LingoMapCache
import com.liulishuo.engzo.bell.business.activity.BellActivity
import com.liulishuo.engzo.bell.business.activity.BellDispatchActivity
import com.liulishuo.engzo.bell.business.common.ActivitiesDispatcher
import com.liulishuo.engzo.bell.business.event.DubbingCourseBackEvent
import com.liulishuo.engzo.bell.business.event.ScorerEvent
import com.liulishuo.engzo.bell.business.event.ShareResultEvent
import com.liulishuo.engzo.bell.proto.bell_course.LessonInfo
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.center.dispatcher.RouteRegistry
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.overlord.tracking.Tracker
import com.liulishuo.plugin.Plugin
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.functions.Consumer

class BellPlugin : Plugin {
    override fun createBridge(): Any {
        return createBellBridge()
    }

    override fun install(context: Context?) {
        RouteRegistry.getInstance().addRoutes(BellDispatchActivity.getRoutes())
        // Bell's web routes (the entrance's pages) wait on the route mapping's first load.
        LingoMapCache.init(context!!.applicationContext as Application)
    }

    /**
     * Each call builds a new BellBridge, and the bridge has no fields, so any instance behaves the
     * same.
     */
    fun createBellBridge(): Tracker {
        return BellBridge()
    }

    class BellBridge : Tracker {
        override fun setup(context: Context) {
            val intent = Intent(context, BellDispatchActivity::class.java)
            context.startActivity(intent)
        }

        override fun getSessionId(): String {
            // The session id is worked out again by joinActivityTypeValues on every call; nothing
            // is stored.
            return ActivitiesDispatcher.joinActivityTypeValues()
        }

        override fun clearSession() {
            BellApplication.service.dispatch(DubbingCourseBackEvent())
        }

        override fun track(requestId: String, success: Boolean, errorCode: Int?) {
            // The timestamp is the current epoch time in milliseconds as a decimal string, and the
            // score id is the same field that setUserId fills on its start-wait event.
            val builderR =
                ScorerEvent.Builder().stopWaitScoreResult().setTimeStamp(System.currentTimeMillis().toString())
                    .setScoreId(requestId).setSuccess(success)
            // The error code is set only when one is given, so a null leaves the builder without
            // one.
            errorCode?.let {
                builderR.setErrorCode(it.toString())
            }
            BellApplication.service.post(builderR.build())
        }

        override fun setDebugMode(debug: Boolean) {
            BellApplication.service.dispatch(ShareResultEvent(debug))
        }

        override fun setUserId(requestId: String) {
            val builder =
                ScorerEvent.Builder().startWaitScoreResult().setTimeStamp(System.currentTimeMillis().toString())
                    .setScoreId(requestId)
            BellApplication.service.post(builder.build())
        }

        class BellLaunchConsumer(
            private val top: FragmentActivity,
            private val topic: String?,
            private val isPreview: Boolean,
            private val requestCode: Int,
            private val callback: (() -> Unit)?
        ) : Consumer<Pair<LessonInfo?, String?>> {
            override fun accept(pair: Pair<LessonInfo?, String?>) {
                val (info, extra) = pair
                // A null extra is sent as an empty string, and the lambda gets the Intent to open
                // and starts it for a result under requestCode.
                BellActivity.launch(top, info, "3", 4, extra.orEmpty(), topic, isPreview) { intent: Intent ->
                    val observable =
                        RxJavaInterop.toV2Observable(ActivityResultHelper(top).startForResult(intent, requestCode))
                            .observeOn(DWSchedulers2.main())
                    // Only RESULT_OK runs the callback; other result codes are ignored, and stream
                    // errors are logged and not rethrown.
                    observable.subscribe({ result: ActivityResultInfo ->
                        if (result.resultCode == Activity.RESULT_OK) {
                            callback?.invoke()
                        }
                    }, { error: Throwable ->
                        BellLogger.logException("BellPlugin", error, "Observable2.onError")
                    })
                }
            }
        }

        private object NoOpAction : () -> Unit {
            override fun invoke() {
            }
        }

        private object NoOpAction2 : () -> Unit {
            override fun invoke() {
            }
        }

    }


}
