package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Response holding the list of related works.
 */
class UserWorkRelatedModelResp(val courses: List<UserWorkModel>) : DWRetrofitable
