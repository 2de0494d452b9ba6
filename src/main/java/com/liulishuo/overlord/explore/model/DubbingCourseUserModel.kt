/*
 * Dubbing user profile whose fields are all nullable and mutable, so readers must handle missing
 * values.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingCourseUserModel(
    var avatar: String?,
    var nick: String?,
    var login: String?,
    var id: String?) : ResourceModel(), DWRetrofitable
