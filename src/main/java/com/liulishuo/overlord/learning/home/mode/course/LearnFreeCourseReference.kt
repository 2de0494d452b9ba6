/*
 * Bound callable of arity one that hands a free course to the receiver fragment's learnFreeCourse,
 * and gives Kotlin reflection that method's name, owning class and JVM signature.
 */
package com.liulishuo.overlord.learning.home.mode.course

import com.liulishuo.overlord.learning.home.model.FreeCoursePage
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class LearnFreeCourseReference(
    receiver: CourseFragment
) : FunctionReference(1, receiver),
    (FreeCoursePage.FreeCourse) -> Unit {
    override fun invoke(freeCourse: FreeCoursePage.FreeCourse) {
        (receiver as CourseFragment).learnFreeCourse(freeCourse)
    }

    override val name: String
        get() = "learnFreeCourse"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CourseFragment::class.java)

    /**
     * In this JVM form a dollar sign separates the nested FreeCourse class from FreeCoursePage,
     * and V marks a void return.
     */
    override fun getSignature(): String =
        "learnFreeCourse(Lcom/liulishuo/overlord/learning/home/model/FreeCoursePage\$FreeCourse;)V"
}
