/*
 * A BaseLogger whose tag is "PrepareBellCourse"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object PrepareBellCourseTag : BaseLogger() {
    override val tag = "PrepareBellCourse"
}
