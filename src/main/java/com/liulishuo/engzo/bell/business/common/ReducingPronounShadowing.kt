/*
 * Function object reading the shadowing flag from an activity's reducing_pronoun message as a
 * non-null Boolean.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.proto.bell_course.Activity

/**
 * 代词弱读活动是否需要跟读，未设置时为 false
 */
internal object ReducingPronounShadowing : Function1<Activity, Boolean> {
    override fun invoke(it: Activity) = it.reducing_pronoun.shadowing ?: false
}
