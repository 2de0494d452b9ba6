/*
 * Models each kind of course an elite course link can lead to as a subclass of a sealed class,
 * tagged with the matching elite course type value; DarwinTe keeps its pack id, and the kinds
 * opened by a url keep that url.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.overlord.learning.api.LearningApi

sealed class CourseLinkType(private val value: Int) {

    class BellLink : CourseLinkType(LearningApi.EliteCourseType.Bell.value)
    class DarwinCoreLink : CourseLinkType(LearningApi.EliteCourseType.DarwinCore.value)
    data class DarwinTe(val packId: String) : CourseLinkType(LearningApi.EliteCourseType.DarwinTe.value)

    data class DarwinFreetalk(val url: String) :
            CourseLinkType(LearningApi.EliteCourseType.DarwinFreetalk.value)

    class DarwinBusinessLink(private var url: String) :
            CourseLinkType(LearningApi.EliteCourseType.DarwinBE.value)

    class DarwinPTLink(val url: String) : CourseLinkType(LearningApi.EliteCourseType.DarwinPT.value)
}
