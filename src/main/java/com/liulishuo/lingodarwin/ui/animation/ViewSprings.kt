@file:JvmName("ViewSprings")

package com.liulishuo.lingodarwin.ui.animation

import android.view.View
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringSystem
import java.util.WeakHashMap

/** The shared spring system that AnimHelper's animations run on. */
val springSystem: SpringSystem
    get() = AnimHelper.getSpringSystem()

/** The springs started on each view (BaseSpringAnim records them), so a view's own can be stopped. */
private val springsByView = WeakHashMap<View, MutableSet<Spring>>()

fun trackSpring(spring: Spring, targets: List<View>) {
    for (target in targets) {
        springsByView.getOrPut(target) { mutableSetOf() }.add(spring)
    }
}

/** Stops the springs of [springSystem] that animate this view; springs of other views go on. */
fun View.stopSprings(springSystem: SpringSystem) {
    val springs = springsByView.remove(this) ?: return
    springs.filter { springSystem.allSprings.contains(it) }.forEach { it.destroy() }
}
