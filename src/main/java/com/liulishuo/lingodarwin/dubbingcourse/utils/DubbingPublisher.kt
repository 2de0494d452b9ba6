package com.liulishuo.lingodarwin.dubbingcourse.utils

import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger
import com.liulishuo.lingodarwin.dubbingcourse.models.CourseResourceModel

/**
 * Works on a dubbing course outside any one screen: the download screen hands it the course-level
 * resource to fetch in the background while a part downloads.
 */
object DubbingPublisher {

    private const val TAG = "DubbingPublisher"

    /**
     * Downloads and unpacks the resource's package without progress events; files already on disk
     * end it at once, and a failure is only logged (the practice screen downloads it again).
     */
    fun preloadCourseResource(resource: CourseResourceModel) {
        resource.downloadObservable()
                .subscribeOn(SchedulerProvider.ioScheduler())
                .subscribe({}, {
                    DubbingLogger.info(TAG, "preload fail:$it")
                })
    }
}
