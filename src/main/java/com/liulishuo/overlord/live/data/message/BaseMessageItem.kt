/*
 * Base class that lets each live message fix its adapter view type once, through its constructor.
 */
package com.liulishuo.overlord.live.data.message

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.overlord.live.ui.adapter.LiveChatMsgAdapter

abstract class BaseMessageItem(private val itemType: LiveChatMsgAdapter.ItemType) :
    BaseLiveMessage(), MultiItemEntity {

  /**
   * Returns the ItemType ordinal, so the declaration order of the enum defines the number.
   */
  override fun getItemType(): Int {
    return itemType.ordinal
  }
}
