/*
 * A virtual teacher message whose loosely typed content is replaced by typed card or choice data
 * according to its style.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import java.io.Serializable

data class VirtualTeacherMessage(
    val style: Int?,
    val avatar: String?,
    val title: String?,
    val body: String?,
    val content: Any?, // VirtualTeacherCardData || VirtualTeacherChoiceData
    val messageID: Long = 0,
    val type: Int = 0,
    val noInterestLabel: NoInterestLabel? = null,
    val userMessageID: Int = 0
) : Serializable {

    /**
     * Picks the parser by style; a null or unmatched style returns this same instance without
     * parsing.
     */
    fun parseContent(): VirtualTeacherMessage {
        return when (this.style) {
            VirtualTeacherType.CHOICE.value -> {
                VirtualTeacherChoiceData.parseChoiceData(this)
            }
            VirtualTeacherType.CARD.value -> {
                VirtualTeacherCardData.parseCardData(this)
            }
            else -> {
                this
            }
        }
    }
}
