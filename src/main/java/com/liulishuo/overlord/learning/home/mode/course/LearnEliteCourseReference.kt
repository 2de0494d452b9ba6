/*
 * Bound callable of arity one that hands an elite course to the receiver fragment's
 * learnEliteCourse, and gives Kotlin reflection that method's name, owning class and JVM
 * signature.
 */
package com.liulishuo.overlord.learning.home.mode.course

import com.liulishuo.overlord.learning.home.model.EliteCoursePage
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class LearnEliteCourseReference(
    receiver: CourseFragment
) : FunctionReference(1, receiver),
    (EliteCoursePage.EliteCourse) -> Unit {
    override fun invoke(eliteCourse: EliteCoursePage.EliteCourse) {
        (receiver as CourseFragment).learnEliteCourse(eliteCourse)
    }

    override val name: String
        get() = "learnEliteCourse"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CourseFragment::class.java)

    /**
     * In this JVM form a dollar sign separates the nested EliteCourse class from EliteCoursePage,
     * and V marks a void return.
     */
    override fun getSignature(): String =
        "learnEliteCourse(Lcom/liulishuo/overlord/learning/home/model/EliteCoursePage\$EliteCourse;)V"
}
