/*
 * Dubbing module header with a nullable title and a flag for showing the more button.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class DubbingCourseTitleModel(
    val moduleTitle: String?,
    val showMoreBtn: Boolean) : ResourceModel(), DWRetrofitable
