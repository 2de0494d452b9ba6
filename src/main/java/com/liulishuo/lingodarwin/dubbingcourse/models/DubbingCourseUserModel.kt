/*
 * A mutable user record whose fields all accept null; as a data class it compares by value.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingCourseUserModel(
        var avatar: String?,
        var nick: String?,
        var login: String?,
        var id: String?
) : DWRetrofitable
