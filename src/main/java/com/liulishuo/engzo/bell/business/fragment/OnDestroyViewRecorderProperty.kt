/*
 * Gives a bound property reference to one BaseActivityFragment's recorder. Reads and writes pass
 * through to the receiver passed in, and name, owner and signature identify the property to
 * reflection.
 */
package com.liulishuo.engzo.bell.business.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OnDestroyViewRecorderProperty(receiver: BaseActivityFragment) : MutablePropertyReference0(receiver) {
  override fun get(): Any? {
    return (this.receiver as com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment).recorder
  }

  /**
   * Setting null or a value that is not a BellRecorder throws at the cast, and the recorder keeps
   * its old value.
   */
  override fun set(value: Any?) {
    (this.receiver as com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment).recorder = value as com.liulishuo.engzo.bell.business.recorder.BellRecorder
  }

  override fun getName(): String {
    return "recorder"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment::class.java)
  }

  override fun getSignature(): String {
    // The getter name plus a descriptor whose return type is BellRecorder.
    return "getRecorder()Lcom/liulishuo/engzo/bell/business/recorder/BellRecorder;"
  }
}
