/*
 * Bound callable of arity two that passes an (ICourse, Int) pair to the receiver fragment's
 * showDeleteCourseConfirmDialog, and gives Kotlin reflection that method's name, owning class and
 * JVM signature.
 */
package com.liulishuo.overlord.learning.home.mode.course

import com.liulishuo.overlord.learning.home.model.ICourse
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class DeleteCourseConfirmAltReference(
    receiver: CourseFragment
) : FunctionReference(2, receiver),
    (ICourse, Int) -> Unit {
    /**
     * The cast holds because the constructor only accepts a CourseFragment as the receiver.
     */
    override fun invoke(courseItem: ICourse, i: Int) {
        (receiver as CourseFragment).showDeleteCourseConfirmDialog(courseItem, i)
    }

    override val name: String
        get() = "showDeleteCourseConfirmDialog"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CourseFragment::class.java)

    override fun getSignature(): String =
        "showDeleteCourseConfirmDialog(Lcom/liulishuo/overlord/learning/home/model/ICourse;I)V"
}
