/*
 * Wraps a recommended course together with its mutable selection flag.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide

import com.liulishuo.lingodarwin.loginandregister.login.model.RecommendCourse

class CourseItem(var data: RecommendCourse.Course, var selected: Boolean = false)
