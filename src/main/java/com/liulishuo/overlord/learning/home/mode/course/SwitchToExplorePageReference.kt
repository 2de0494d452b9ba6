/*
 * Bound callable of arity zero that calls the receiver fragment's switchToExplorePage, and gives
 * Kotlin reflection that method's name, owning class and JVM signature, where ()V means no
 * parameters and a void return.
 */
package com.liulishuo.overlord.learning.home.mode.course

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SwitchToExplorePageReference(
    receiver: CourseFragment
) : FunctionReference(0, receiver), () -> Unit {
    override fun invoke() {
        (receiver as CourseFragment).switchToExplorePage()
    }

    override val name: String
        get() = "switchToExplorePage"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(CourseFragment::class.java)

    override fun getSignature(): String = "switchToExplorePage()V"
}
