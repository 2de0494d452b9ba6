/*
 * Wraps a list of DubbingCourseModel in a DWRetrofitable response type.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class DubbingCourseRelatedModelResp(val courses: List<DubbingCourseModel>) : DWRetrofitable
