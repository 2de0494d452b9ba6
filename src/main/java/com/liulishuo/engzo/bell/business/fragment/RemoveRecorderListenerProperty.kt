/*
 * Gives another bound reference to a BaseActivityFragment's recorder. Its name, owner and
 * signature are the same as OnDestroyViewRecorderProperty's, so both describe the same property.
 */
package com.liulishuo.engzo.bell.business.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class RemoveRecorderListenerProperty(receiver: BaseActivityFragment) : MutablePropertyReference0(receiver) {
  override fun get(): Any? {
    return (this.receiver as com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment).recorder
  }

  /**
   * Writes replace the fragment's recorder; a null or wrongly typed value throws at the cast.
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
    return "getRecorder()Lcom/liulishuo/engzo/bell/business/recorder/BellRecorder;"
  }
}
