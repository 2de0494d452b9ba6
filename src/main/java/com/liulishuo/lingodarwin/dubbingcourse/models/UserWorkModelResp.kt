package com.liulishuo.lingodarwin.dubbingcourse.models

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * userPrivilege may be absent; course is always present.
 */
class UserWorkModelResp(
        val course: UserWorkModel,
        val userPrivilege: DubbingUserPrivilege?
) : DWRetrofitable
