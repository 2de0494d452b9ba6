/*
 * Serializable set of video ids already played in a lesson.
 */
package com.liulishuo.overlord.corecourse.model

import java.io.Serializable

data class CCLessonMedia(
    var playedVideoIdList: HashSet<String>
):Serializable{
    companion object {
        private const val serialVersionUID = 1L
    }
}
