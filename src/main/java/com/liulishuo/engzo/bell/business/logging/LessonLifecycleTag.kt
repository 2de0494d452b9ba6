/*
 * A BaseLogger whose tag is "LessonLifecycle"; it only supplies that tag.
 */
package com.liulishuo.engzo.bell.business.logging

object LessonLifecycleTag : BaseLogger() {
    override val tag = "LessonLifecycle"
}
