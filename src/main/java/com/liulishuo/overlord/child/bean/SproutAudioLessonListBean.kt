/*
 * Wraps the list of audio courses, and since courses is a var the whole list can be replaced.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.io.Serializable

data class SproutAudioLessonListBean(
        var courses: List<SproutAudioLessonBean>
) : DWRetrofitable, Serializable
