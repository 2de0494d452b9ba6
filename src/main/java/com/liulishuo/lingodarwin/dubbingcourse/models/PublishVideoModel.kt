package com.liulishuo.lingodarwin.dubbingcourse.models

import androidx.annotation.Keep
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * The body of DubbingCourseApi.publishCourse, as DubbingPublisher fills it for a finished work:
 * the lesson and its parts' ids, the uploaded video and voice track (the names a user work
 * reads back, see UserWorkModel), the course's score and where the dubbing was started from.
 */
@Keep
class PublishVideoModel : DWRetrofitable {
    var lessonId: String = ""
    var partIds: List<String> = listOf()
    var userVideoUrl: String = ""
    var userAudioUrl: String? = null
    var score: Int = 0
    var source: String? = null
}
