/*
 * Wraps a single DubbingCourseModel under the course field of a response.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

class DubbingCourseModelResp(val course: DubbingCourseModel) : DWRetrofitable
