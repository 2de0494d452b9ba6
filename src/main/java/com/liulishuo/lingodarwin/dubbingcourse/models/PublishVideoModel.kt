package com.liulishuo.lingodarwin.dubbingcourse.models

import androidx.annotation.Keep
import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * The body of DubbingCourseApi.publishCourse. Its fields are set by the publisher of a finished
 * work (DubbingPublisher), which the tree lacks; nothing builds one yet.
 */
@Keep
class PublishVideoModel : DWRetrofitable
