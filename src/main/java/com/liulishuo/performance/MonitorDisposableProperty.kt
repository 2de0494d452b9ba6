/*
 * A hand-built Kotlin mutable property reference for PerformanceMonitor's disposable. Reads and
 * writes go through the monitor's getter and setter. It reports the name, JVM signature and owning
 * package that Kotlin reflection expects.
 */
package com.liulishuo.performance

import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * disposable 属性的引用
 */
private object MonitorDisposableProperty : MutablePropertyReference0() {
  override fun get(): Any? = PerformanceMonitor.getDisposable()

  override val name: String get() = "disposable"

  override fun set(value: Any?) {
    // A non-null value that is not a Disposable makes this cast throw ClassCastException.
    PerformanceMonitor.setDisposable(value as Disposable?)
  }

  override fun getSignature(): String = "getDisposable()Lio/reactivex/disposables/Disposable;"

  override fun getOwner(): KDeclarationContainer =
      Reflection.getOrCreateKotlinPackage(PerformanceMonitor::class.java, "monitor_release")
}
