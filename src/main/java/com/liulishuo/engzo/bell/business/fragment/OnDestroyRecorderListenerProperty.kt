/*
 * Gives a bound property reference to one WordPronounFragment's recorderListener. get and set
 * forward to that fragment, and name, owner and signature describe the property to reflection.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OnDestroyRecorderListenerProperty(receiver: WordPronounFragment) : MutablePropertyReference0(receiver) {
  override fun get(): Any? {
    return (this.receiver as WordPronounFragment).recorderListener
  }

  /**
   * The cast rejects null and any value that is not a RecordListener by throwing, so the listener
   * stays unchanged.
   */
  override fun set(value: Any?) {
    (this.receiver as WordPronounFragment).recorderListener = value as RecordListener
  }

  override fun getName(): String {
    return "recorderListener"
  }

  override fun getOwner(): KDeclarationContainer {
    // The owner is WordPronounFragment's Kotlin class, matching the type the receiver is cast to.
    return Reflection.getOrCreateKotlinClass(com.liulishuo.engzo.bell.business.fragment.WordPronounFragment::class.java)
  }

  override fun getSignature(): String {
    return "getRecorderListener()Lcom/liulishuo/lingodarwin/center/recorder/base/RecordListener;"
  }
}
