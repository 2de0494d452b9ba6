/*
 * Gives a bound property reference to one BaseActivityFragment's player. Reads and writes go to
 * the receiver passed in, and the name, owner and signature identify the property to reflection.
 */
package com.liulishuo.engzo.bell.business.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class OnDestroyPlayerProperty(receiver: BaseActivityFragment) : MutablePropertyReference0(receiver) {
  override fun get(): Any? {
    return (this.receiver as com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment).player
  }

  /**
   * Setting null or a value that is not a CouchPlayer fails the cast and throws before the player
   * is replaced.
   */
  override fun set(value: Any?) {
    (this.receiver as com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment).player = value as com.liulishuo.lingodarwin.center.media.CouchPlayer
  }

  override fun getName(): String {
    return "player"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment::class.java)
  }

  override fun getSignature(): String {
    // The descriptor's return type has to match the player getter, so it must change if that type
    // changes.
    return "getPlayer()Lcom/liulishuo/lingodarwin/center/media/CouchPlayer;"
  }
}
