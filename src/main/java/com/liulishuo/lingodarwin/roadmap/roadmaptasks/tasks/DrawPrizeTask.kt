/*
 * Opens the prize-drawing web page when the input flag is true, then completes once that page
 * returns, ignoring its result. With false input the task completes at once. Otherwise the intent
 * is built and launched on the UI thread, and the activity result is bridged into a PublishSubject
 * that the returned Single waits on.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import android.app.Activity
import com.liulishuo.lingodarwin.center.config.ApiHost
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultHelper
import com.liulishuo.lingodarwin.center.dwtask.ActivityResultInfo
import com.liulishuo.lingodarwin.center.dwtask.DwTask
import com.liulishuo.lingodarwin.roadmap.RoadmapLogger
import com.liulishuo.lingodarwin.roadmap.RoadmapContract.RoadmapView
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator
import rx.Single
import rx.functions.Func1
import rx.subjects.PublishSubject

class DrawPrizeTask(
    private val onActivityResultHelper: ActivityResultHelper,
    private val requestCode: Int,
    private val view: RoadmapView
) : DwTask<Boolean, Unit>() {

    // 创建 DrawPrize 页面
    override fun execute(haveDrawPrize: Boolean): Single<Unit> {
        // Nothing to draw, so no page is opened.
        if (!haveDrawPrize) {
            return Single.just(Unit)
        }
        // The subject links the callback-driven UI work to the returned Single.
        val subject = PublishSubject.create<Unit>()
        view.runOnUi {
            val url = String.format("%s/draw_prize?source_type=2", ApiHost.getWebHost())
            // The error handler also emits Unit, so a failed launch is only logged and never fails
            // the task.
            ServiceLocator.getService(WebNavigator::class.java)
                    .createIntent(view.requireHostActivity(), url)
                    .let { intent ->
                        onActivityResultHelper.startForResult(intent, requestCode)
                                .doOnError {
                                    RoadmapLogger.d(
                                            "RoadMap",
                                            "start activity WebDrawPrize with url $url failed"
                                    )
                                }
                                .map(IgnoreResultFunc)
                                .first()
                                .toSingle().subscribe({ subject.onNext(it) }, { subject.onNext(Unit) })
                    }
        }
        // Completes on the first Unit, whether it came from a result or from an error.
        return subject.first().toSingle()
    }

    companion object {
        private val IgnoreResultFunc = Func1<ActivityResultInfo, Unit> {
            // do nothing
        }
    }
}
