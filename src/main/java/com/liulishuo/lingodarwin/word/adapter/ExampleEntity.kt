/*
 * Holds one example sentence in both languages plus its audio URL as item type 1 in a multi-type
 * list.
 */
package com.liulishuo.lingodarwin.word.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity

public data class ExampleEntity(
    public val exampleEn: String?,
    public val exampleCn: String?,
    public val mp3Url: String?
) : MultiItemEntity {
    override fun getItemType(): Int = 1

}
