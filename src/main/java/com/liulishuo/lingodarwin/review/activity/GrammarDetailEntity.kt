/*
 * Holds one knowledge point shown under an expanded grammar title. Its unlock flag picks item type
 * 2 or 3, which GrammarTitleAdapter maps to the unlocked or locked layout.
 */
package com.liulishuo.lingodarwin.review.activity

import com.chad.library.adapter.base.entity.MultiItemEntity

class GrammarDetailEntity(val title: String, // 知识点标题
                          val current: Float, // 百分比
                          private val isUnlocked: Boolean, // 知识点是否解锁
                          val label: String, // 埋点用-标签名
                          val subTitle: String?) : MultiItemEntity {

  // 2：已解锁知识点，3：未解锁知识点
  override fun getItemType(): Int {
    return if (isUnlocked) {
      2
    } else {
      3
    }
  }

  fun isUnlocked(): Boolean {
    return isUnlocked
  }

}
