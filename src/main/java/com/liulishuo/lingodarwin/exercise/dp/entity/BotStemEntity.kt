/*
 * Practice-phase list item for a bot stem with item type 1. StemAdapter reads and writes showText
 * and animAudio while binding, and disabled toggles a private flag.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity

import com.liulishuo.lingodarwin.exercise.dp.DialoguePracticeBotStem

internal data class BotStemEntity(
    val botStem: DialoguePracticeBotStem,
    var showText: Boolean = false,
    var animAudio: Boolean = false
) : AdapterItem {

    private var isOff: Boolean = false

    override fun getDisabled() = isOff

    override fun setDisabled(disable: Boolean) {
        isOff = disable
    }

    override fun getItemType(): Int = 1
}
